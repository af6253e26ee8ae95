/*
 * Names nine menu identifiers. All of them are blank finals set in the static block, so none is a
 * compile-time constant and each read goes through MenuIds. Their values rise from 2131492869 to
 * 2131492880 in name order.
 */
package cn.calvito.ttlock;

public final class MenuIds {
    public static final int menu_add_lock;
    public static final int menu_finger_manage;
    public static final int menu_ic_card_manage;
    public static final int menu_key_manage;
    public static final int menu_link;
    public static final int menu_pwd_manage;
    public static final int menu_share;
    public static final int menu_tt_operat_log;
    public static final int menu_ttlock;

    static {
        menu_add_lock = 2131492869;
        menu_finger_manage = 2131492870;
        menu_ic_card_manage = 2131492871;
        menu_key_manage = 2131492872;
        menu_link = 2131492873;
        menu_pwd_manage = 2131492874;
        menu_share = 2131492877;
        menu_tt_operat_log = 2131492879;
        menu_ttlock = 2131492880;
    }
}
