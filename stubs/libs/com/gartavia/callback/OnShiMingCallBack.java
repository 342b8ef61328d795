package com.gartavia.callback;

// Stand-in for the JuHe real-name check callback (the container calls none of its methods).
public interface OnShiMingCallBack {
}
