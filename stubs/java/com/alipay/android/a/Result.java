/*
 * Stand-in for the Alipay demo helper the app copied in (obfuscated package com.alipay.android.a;
 * not served): reads an Alipay result string, resultStatus={..};memo={..};result={..}, and names
 * the result codes.
 */
package com.alipay.android.a;

import java.util.HashMap;
import java.util.Map;

public class Result {

	/** Alipay result code to its message. */
	public static final Map<String, String> sResultStatus = new HashMap<String, String>();

	static {
		sResultStatus.put("9000", "支付成功");
		sResultStatus.put("8000", "正在处理中");
		sResultStatus.put("4000", "系统异常");
		sResultStatus.put("4001", "数据格式不正确");
		sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put("4004", "该用户已解除绑定");
		sResultStatus.put("4005", "绑定失败或没有绑定");
		sResultStatus.put("4006", "订单支付失败");
		sResultStatus.put("4010", "重新绑定账户");
		sResultStatus.put("6000", "支付服务正在进行升级操作");
		sResultStatus.put("6001", "用户中途取消支付操作");
		sResultStatus.put("6002", "网络连接出错");
	}

	private String resultStatus;
	private String memo;
	private String result;

	public Result(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			int brace = part.indexOf("={");
			if (brace < 0) {
				continue;
			}
			String key = part.substring(0, brace).trim();
			String value = part.substring(brace + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	/** The result part (the order and its outcome), or the memo when there is none. */
	public String getResult() {
		return result != null && result.length() > 0 ? result : memo;
	}

	public String getResultCode() {
		return resultStatus;
	}
}
