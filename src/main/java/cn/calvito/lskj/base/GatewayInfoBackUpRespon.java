package cn.calvito.lskj.base;

import com.iote.domain.ResponseLCSumMessage;

/**
 * Reply of a cloud key-value query as the backup reads it.
 */
public class GatewayInfoBackUpRespon extends ResponseLCSumMessage {
}
