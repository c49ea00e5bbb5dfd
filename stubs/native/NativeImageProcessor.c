/*
 * Stand-in for the photo-filter library's native library, which is not served. CurveFragment only
 * loads it; the Java replacement in stubs/java does the work, so it holds nothing.
 */
