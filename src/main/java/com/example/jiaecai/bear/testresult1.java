package com.example.jiaecai.bear;

/** 用户喜好测试结果
 */
class testresult1{
    /**
     * As a Java boolean field it is false until set.
     */
    boolean result1;  //是否喜欢武艺列车？
}
