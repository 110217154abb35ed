/*
 * Records one brush dab: its touch position, an id from IdGenerator, and random picks of a sprite
 * cell below rows times columns, an angle from 0 to 44 and a mirror flag of 0 or 1.
 */
package com.Beldarex.brusheffect;

import java.util.Random;

public class BrushStroke {
    public int id = IdGenerator.nextId();
    public float x;
    public float y;
    public int cellIndex;
    public int angle;
    public int mirror;

    public BrushStroke(float x, float y, BrushResource brush) {
        this.x = x;
        this.y = y;
        Random random = new Random();
        cellIndex = random.nextInt(brush.getRowCount() * brush.getColumnCount());
        angle = random.nextInt(45);
        mirror = random.nextInt(2);
    }
}
