package com.ralvera.ime.util;

import androidx.camera.core.j0_2;

import java.util.List;

/**
 * 由五个元素构建列表
 */
public abstract class ListHelper {
    /**
     * Always passes exactly five arguments, in call order, as one array.
     */
    public static List listOf(Object o1,Object o2,Object o3,Object o4,Object o5){
        return j0_2.a(new Object[]{o1,o2,o3,o4,o5});
    }
}
