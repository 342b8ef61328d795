package com.tencent.ysdk.module.user;

// Stand-in for the YSDK relation notice (no fields are read).
public class UserRelationRet {
}
