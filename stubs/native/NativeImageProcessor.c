/*
 * Stand-in for the photo filter library's native library NativeImageProcessor.
 * Filter_Activity only loads it (System.loadLibrary); the Java code calls nothing in it,
 * the filters are done in Java. This one function just keeps the object from being empty.
 */
int nativeImageProcessorStandIn(void)
{
    return 0;
}
