package deng.bean;

/**
 * Reply of the SMS service to a code request: code 0 is sent.
 */
public class DwSmsBean extends DwResponBean {
}
