/*
 * Declares an empty public class with no fields or methods.
 */
package com.wellarix.smartpregnancy.engine;

public class UploadingData 
{
}
