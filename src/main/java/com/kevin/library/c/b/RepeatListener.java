package com.kevin.library.c.b;

public interface RepeatListener{
    void onRepeat();
}
