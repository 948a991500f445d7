/*
 * Polls URLCheck for regular orders first and kit orders second.
 */
package cn.jaltavel.vexrmb.util;

import cn.jaltavel.vexrmb.Main;

public class OrderUtil {

    public static void checkOrdersStatus() {
        Main.getInstance().getUrlCheck().checkOrders();
        Main.getInstance().getUrlCheck().checkKitOrders();
    }

}
