package com.ixtaro.slideback;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

    public static final class anim {
        public static final int anim_out_none=0x7f050013;
    }
    public static final class string {
        public static final int app_name=0x7f080125;
    }
}
