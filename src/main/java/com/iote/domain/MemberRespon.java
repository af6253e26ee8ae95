package com.iote.domain;

/**
 * Reply of the cloud share request; its text (result = the share code) becomes the share QR.
 */
public class MemberRespon extends ResponseBase {
}
