package com.valnonor.sdk.domain;

/**
 * The platform's slide: a picture and the box action it jumps to.
 */
public class SlideResult {
    private int code;
    private Slide c;

    public int getCode() { return code; }

    public Slide getC() { return c; }

    public static class Slide {
        private String slide_pic;
        private int jumpcode;

        public String getSlide_pic() { return slide_pic; }

        public int getJumpcode() { return jumpcode; }
    }
}
