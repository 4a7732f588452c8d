/*
 * Declares custom permission names as string constants, grouped under a nested permission class,
 * so code can refer to them without repeating the literal text.
 */
package com.dorrilin.tongchuan;

public final class Manifest {

    public static final class permission {
        /**  
          * @Fields JPUSH_MESSAGE : TODO(极光推送权限)  
          */
        public static final java.lang.String JPUSH_MESSAGE = "com.dorrilin.tongchuan.permission.JPUSH_MESSAGE";
        /**  
          * @Fields BAIDU_LOCATION_SERVICE : TODO(百度定位sdk权限)  
          */
        public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
