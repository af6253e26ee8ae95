package cn.calvito.lskj.config;

public class PageKeys{
    // 登录页面
    public static String phoneLogin = "phone_login"; // 手机号码登录
    public static String authorizeLogin = "authorize_login"; // 授权码登录
    public static String lanLogin = "lan_login"; // 局域网登录

    /**
     * 注册
     */
    public static String phoneRegister = "phone_register"; // 手机号注册
    public static String authorizeRegister = "authorize_register"; // 授权号注册

    public static String addDeviceEnt = "add_device_ent"; // 准备添加的设备
    public static String ledEnt = "led_ent"; // 灯带
    public static String securityEnt = "security_ent"; // 安防
    public static String passiveSwitchEnt = "Passive-Switch_ent"; // 无源开关

    /**
     * 邦定
     */
    public static String bluetoothEnt = "bluetooth_ent"; // 在线蓝牙

    /**
     * 区域
     */
    public static String areaEnt = "area_ent"; // 区域

    /**
     * 场景
     */
    public static String sceneEnt = "scene_ent"; // 场景

    /**
     * 服务
     */
    public static String serviceEnt = "service_ent"; // 服务

    /**
     * 主题场景
     */
    public static String themeScene = "theme_scene"; // 主题场景
    public static String guessYourLikeTheme = "guess_your_like_theme"; // 猜你喜欢的主题

    /**
     * 成员权限
     */
    public static String memberPermission = "member_permission"; // 成员权限

    /**
     * 绑定与解绑
     */
    public static String bindingUnbinding = "binding_unbingding"; // 绑定与解绑

    /**
     * 分享授权
     */
    public static String shareAuthority = "share-Authority"; // 分享授权

    /**
     * 退出登陆
     */
    public static String logout = "logout"; // 退出登陆

    /**
     * 账号管理
     */
    public static String accountManagement = "account-Management"; // 账号管理

    /**
     * 帮助
     */
    public static String help = "help"; // 帮助

    /**
     * 关于
     */
    public static String about = "about"; // 关于
}
