/*
 * Appends timestamped plain-text lines about recharge order events to log.txt in Main's data
 * folder. A single instance, created when the class loads, opens the file once in append mode.
 * Each log method stamps the shared Date with the current time, formats it and writes one
 * bracketed line through the same BufferedWriter. release closes that writer; buffered lines reach
 * the file when the buffer fills or the writer closes.
 */
package me.brirorio.util;

import cn.jaltavel.vexrmb.Main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

    /**
     * Created when the class loads, so Main.getInstance() must already return the plugin at that
     * point for the constructor to find its data folder.
     */
    private static LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    private File file;
    private BufferedWriter bufferedWriter;

    public LogUtil() {
        file = new File(Main.getInstance().getDataFolder(), "log.txt");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode (true) keeps earlier entries across restarts; an IOException here is
            // only printed and warned about, leaving bufferedWriter null.
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            e.printStackTrace();
            Main.getInstance().getLogger().warning("IO错误！无法生成日志");
        }
    }

    /**
     * One Date is reused by every log method: each call resets it to the current time before
     * formatting, so entries start with [yyyy-MM-dd HH:mm:ss] in 24-hour time.
     */
    private Date date = new Date();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void logKitOrderReceive(String order) {
        date.setTime(System.currentTimeMillis());
        try {
            String strDate = simpleDateFormat.format(date);
            bufferedWriter.write("[" + strDate + "] 发现未处理的礼包充值订单 订单号: " + order);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void logKitOrderDeliver(String order, String type, String money) {
        date.setTime(System.currentTimeMillis());
        try {
            String strDate = simpleDateFormat.format(date);
            bufferedWriter.write("[" + strDate + "] 礼包订单发货完成 订单号: " + order + " 支付类型: " + type + " 金额: " + money);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void logKitOrderDeliverFail(String order) {
        date.setTime(System.currentTimeMillis());
        try {
            String strDate = simpleDateFormat.format(date);
            bufferedWriter.write("[" + strDate + "] 礼包订单发货失败 配置文件无对应礼包 订单号: " + order);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void logOrderReceive(String order) {
        date.setTime(System.currentTimeMillis());
        try {
            String strDate = simpleDateFormat.format(date);
            bufferedWriter.write("[" + strDate + "] 发现未处理的点券充值订单 订单号: " + order);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void logOrderDeliver(String order, String type, String money) {
        date.setTime(System.currentTimeMillis());
        try {
            String strDate = simpleDateFormat.format(date);
            bufferedWriter.write("[" + strDate + "] 点券订单发货完成 订单号: " + order + " 支付类型: " + type + " 金额: " + money);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing flushes any lines still buffered; a log method called afterwards gets an IOException
     * from the closed writer, which it only prints.
     */
    public void release() {
        try {
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
