package com.lorreno.demo.business.entity;

import java.io.Serializable;

/**
 * One alarm message of a camera channel.
 */
public class AlarmMessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
