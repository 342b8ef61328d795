package com.gartavia.callback;

// Stand-in for the JuHe logout callback (the container calls none of its methods).
public interface OnLogoutCallBack {
}
