// Stand-in for the sign-in SDK's bridge to the DataEye analytics SDK (com.zalrelor.uac,
// proprietary, no Maven artifact). It reaches DataEye by reflection; DataEye is not on the class
// path, so every call throws ClassNotFoundException, which all callers catch.
package com.zalrelor.uac.android.common.stat;

public class DataEyeUtils {

    /** Value of a static field of a class named by string. */
    public static Object getField(String className, String fieldName) throws Exception {
        return Class.forName(className).getField(fieldName).get(null);
    }

    /** Calls a static one-parameter method of a class named by string. */
    public static Object report1Param(String className, String methodName, Class<?> paramType,
            Object param) throws Exception {
        return Class.forName(className).getMethod(methodName, paramType).invoke(null, param);
    }
}
