package com.company.NetSDK;

import java.io.Serializable;

/** Struct passed to the native side of INetSDK; no Java code reads its fields. */
public class NET_OUT_DELETECFG implements Serializable {
	private static final long serialVersionUID = 1L;
}
