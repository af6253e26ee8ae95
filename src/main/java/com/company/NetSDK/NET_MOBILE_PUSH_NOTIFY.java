package com.company.NetSDK;

import java.io.Serializable;

/** Struct passed to the native side of INetSDK; no Java code reads its fields. */
public class NET_MOBILE_PUSH_NOTIFY implements Serializable {
	private static final long serialVersionUID = 1L;
}
