/*
 * Client for a remote payment service whose base address comes from Config. It registers kits,
 * checks the server, lists and ships orders, fetches payment QR images and creates orders. Server
 * calls build a query URL under api, read only the first line of the response with getHttp and
 * parse it into a JsonObject with getJson. Order creation instead requests the capi page, scrapes
 * its HTML with getPageCode and turns the field list into a map of placeholder keys with getArgs.
 * The sid and key set by the constructor or setServer are the only state shared between calls, and
 * failures come back as null results or empty maps rather than exceptions.
 */
package pro.obribex.plugin.spongepixelpay.payapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import pro.obribex.plugin.spongepixelpay.config.Config;
import pro.obribex.plugin.spongepixelpay.kit.Kit;

public class PayAPI {

	/**
	 * Sent as the id parameter of every request. It is appended without URL encoding, so it must
	 * already be URL-safe.
	 */
	private String sid;
	/**
	 * Sent with every server and QR request but never with order creation. Like sid, it is
	 * appended unencoded.
	 */
	private String key;
	//API地址
	private String api= new Config().getApi() + "/index.php/api/";
	//DDMaoM API Receiver 接收器
	private String capi = new Config().getApi() + "/index.php/Doserverpay/create.html?";
	
	public PayAPI(String sid, String key) {
		setServer(sid, key);
	}
	
	/**
	 * Requests made after this call use the new pair. The api and capi base URLs stay as they were
	 * read from Config when the object was built.
	 */
	public void setServer(String sid, String key) {
		this.sid = sid;
		this.key = key;
	}
	
	/**
	 * 服务器API功能
	 */
	
	public JsonObject s_check() {
		String url = api + "s_check?id=" + sid + "&key=" + key;
		return getJson(getHttp(url));
	}
	
	public JsonObject removeKits() {
		// The raw response is only parsed, so the caller decides what the returned JSON means; a
		// null return means the request or the parse failed.
		String url = api + "s_removeKits?id=" + sid + "&key=" + key;
		return getJson(getHttp(url));
	}
	
	public void addKits(Collection<Kit> kits) {
		// Kits are sent one request at a time in the collection's iteration order. Each returned
		// JsonObject is discarded, so a failed kit is not reported here.
		kits.forEach(kit -> addKit(kit));
	}
	
	public JsonObject addKit(Kit kit) {
		try {
			// Name and description are URL-encoded as UTF-8, while money is appended in its plain
			// string form.
			String url = api + "s_addKit?id=" + sid + "&key=" + key + "&name=" + URLEncoder.encode(kit.getName(), "UTF-8") + "&money=" + kit.getMoney() + "&desc=" + URLEncoder.encode(kit.getDescription(), "UTF-8");
			return getJson(getHttp(url));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public JsonObject s_ship(String order) {
		// The order value is appended exactly as given, so it must contain no characters that need
		// escaping.
		String host = api + "s_ship?id=" + sid + "&key=" + key + "&order=" + order;
		return getJson(getHttp(host));
	}
	
	public JsonObject s_orders() {
		String host = api + "s_orders?id=" + sid + "&key=" + key;
		return getJson(getHttp(host));
	}
	
	/**
	 * 二维码功能
	 */
	
	public BufferedImage createQrcode(PaymentMethod payway, String order) {
		try {
			// ImageIO.read returns null when no registered reader recognises the response, and I/O
			// errors also end in null, so callers must handle null either way.
			URL url = new URL(getQrcodeHost(payway, order));
			return ImageIO.read(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getQrcodeHost(PaymentMethod payway, String order) {
		// For example, WxPay builds api + "getWechatQRCode?id=<sid>&key=<key>&order=<order>".
		return api + payway.getAPIWay() + "?id=" + sid + "&key=" + key + "&order=" + order;
	}
	
	/**
	 * 支付方式
	 */
	public enum PaymentMethod {
		QPay("ddm_tencent_all", "getQQQRCode"),
		WxPay("ddm_wechat_all", "getWechatQRCode"),
		AliPay("ddm_alipay_all", "getAliPayQRCode");
		
		/**
		 * Sent as the payway parameter when an order is created, while apiway names the QR
		 * endpoint used by getQrcodeHost.
		 */
		private String payway;
		private String apiway;
		
		PaymentMethod(String payway, String apiway) {
			this.payway = payway;
			this.apiway = apiway;
		}
		
		public String getPayWay() {
			return payway;
		}
		
		public String getAPIWay() {
			return apiway;
		}
	}
	
	/**
	 * 充值接口功能
	 */
	
	//小覆写
	public String createOrder(PaymentMethod payway, String name, Kit kit) {
		// Returns null when the scraped page yielded no order number, because the map then has no
		// "%order%" entry.
		return createOrders(payway, name, kit).get("%order%");
	}
	
	public Map<String, String> createOrders(PaymentMethod payway, String name, Kit kit) {
		try {
			// This variant identifies the purchase by the URL-encoded kit name instead of an
			// amount.
			String url = capi + "id=" + sid + "&playername=" + URLEncoder.encode(name, "UTF-8") + "&payway=" + payway.getPayWay() + "&kit=" + URLEncoder.encode(kit.getName(), "UTF-8");
			return getPageCode(url);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	//小覆写-2
	public String createOrder(PaymentMethod payway, String name, int money) {
		// The int is widened to double, so a money value of 10 goes out as "money=10.0".
		return createOrders(payway, name, money).get("%order%");
	}
	
	public Map<String, String> createOrders(PaymentMethod payway, String name, double money) {
		try {
			String url = capi + "id=" + sid + "&playername=" + URLEncoder.encode(name, "UTF-8") + "&money=" + money + "&payway=" + payway.getPayWay();
			return getPageCode(url);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	/**
	 * 网页抓取
	 * @param host
	 * @return
	 */
	
	public HashMap<String, String> getPageCode(String host) {
		// This map stays empty and is returned on every failure path, so an empty map means no
		// order details were found.
		HashMap<String, String> reason = new HashMap<>();
		String text;
		try {
			URL url = new URL(host);
			URLConnection connection = url.openConnection();
			InputStream is = connection.getInputStream();
			@SuppressWarnings("resource")
			InputStreamReader isr = new InputStreamReader(is,"utf-8");
			BufferedReader bf = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			// Lines are joined with no separator, so the runs of spaces in the pattern must match
			// indentation inside the joined text, and .* can span what were separate lines.
			while((text = bf.readLine()) != null) {
				sb.append(text);
			}
			// The .* is greedy, so one match runs from the first opening block to the last
			// occurrence of the closing sequence. The loop keeps only the last match.
			Pattern pattern = Pattern.compile("<dl class=\"dl-horizontal\">        <dt>.*</dl>    <hr>    <dl class=\"dl-horizontal\">");
			Matcher matcher = pattern.matcher(sb);
			String mes = null;
			while(matcher.find()) {
				mes = matcher.group();
			}
			if(mes == null) {
				return reason;
			}
			// Any exception thrown inside getArgs is caught below and returns the empty map, so a
			// single malformed field drops every field.
			return getArgs(mes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			return reason;
		}
		return reason;
	}
	
	public HashMap<String, String> getArgs(String mes) {
		HashMap<String, String> reason = new HashMap<>();
		if(mes != null) {
			// Strips the wrapper markup and the trailing note, then splits the text into label and
			// value parts. For example, "A</dt>        <dd>1</dd>        <dt>B..." becomes the
			// parts "A</dt>        <dd>1" and "B...".
			String[] parts = mes.replace("<dl class=\"dl-horizontal\">        <dt>", "").replace("</b></dd>    </dl>    <hr>    <dl class=\"dl-horizontal\">", "").replace("<em>←若未注册充值系统, 建议保存</em>", "").split("</dd>        <dt>");
			for(String part : parts) {
				// value[0] is the label and value[1] is its text. A part without the separator has
				// no value[1], and reading it throws. If a label repeats, the later value
				// overwrites the earlier one.
				String value[] = part.split("</dt>        <dd>");
				switch (value[0]) {
					case "订单号":
						reason.put("%order%", value[1]);
						break;
					case "下单时间":
						reason.put("%create_time%", value[1]);
						break;
					case "充值金额":
						reason.put("%money%", value[1]);
						break;
					case "支付方式":
						reason.put("%type%", value[1]);
						break;
					case "充值服务器":
						// Only this label catches the missing-value case and stores an empty
						// string instead of failing.
						try {
							reason.put("%server%", value[1]);
						} catch (Exception e) {
							reason.put("%server%", "");
						}
						break;
					case "充值账号":
						reason.put("%user%", value[1]);
						break;
					case "支付订单号":
						// Drops the first three characters, so "ABC123" becomes "123". A value
						// shorter than three characters throws.
						reason.put("%ddmorder%", value[1].substring(3));
						break;
					default:
						break;
				}
			}
		}
		return reason;
	}
	
	/**
	 * Http 请求
	 */
	public String getHttp(String urlString) {
		URL url;
		HttpURLConnection conn;
		try {
			url = new URL(urlString);
			conn = (HttpURLConnection)url.openConnection();
			// Only the connect phase has a timeout. No read timeout is set, so a server that
			// accepts the connection but answers slowly can block this call.
			conn.setConnectTimeout(3000);
            // The reader uses the platform default charset, and only the first line is read, so
            // JSON spread over several lines would be cut off.
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
			if ((line = br.readLine()) != null) {
				conn.getInputStream().close();
                conn.disconnect();
				return line;
			} else {
				conn.getInputStream().close();
                conn.disconnect();
                return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	public JsonObject getJson(String json) {
		try {
			// Null input, malformed text, or valid JSON that is not an object, such as an array,
			// all give null.
			return new JsonParser().parse(json).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
	}

}
