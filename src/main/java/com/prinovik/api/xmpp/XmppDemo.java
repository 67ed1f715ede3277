package com.prinovik.api.xmpp;

import c.f.a.a.e.d_2;
import c.f.a.a.g_2;
import c.f.a.a.j;
import c.f.b.e;

import com.google.gson.Gson;
import com.prinovik.api.dto.Answer;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponsePaymentCreate;
import com.prinovik.api.dto.User;
import com.prinovik.chat.MessageType;

import java.util.Date;
import java.util.HashMap;

/**
 * XMPP登陆演示
 *
 */
public class XmppDemo {

	/**
	 * One connection object shared by main and all the listeners registered below.
	 */
	final static e connection = new e();

	public static void main(final String[] args) throws Exception {
		MessageType messages = new MessageType();
		// The key is built only after the target, session key, timestamp and suffix are set.
		messages.setToId("10001@xmpp.chat.example");
		messages.setSessionKey("follow");
		messages.setTimestamp(1412968524078L);
		messages.setSuffix("我关注了你，是你的粉丝了哦");
		messages.buildKey();


		// Sample payment-create response; every numeric field arrives as a JSON string.
		String json = "{" +
				"    \"status\": \"success\"," +
				"    \"message\": \"下单成功\"," +
				"    \"data\": {" +
				"        \"id\": \"66\"," +
				"        \"payment\": {" +
				"            \"gold\": \"0\"," +
				"            \"score\": \"300\"" +
				"        }" +
				"    }" +
				"}";
		ApiJsonResponsePaymentCreate apiJsonResponse = new Gson().fromJson
				(json, ApiJsonResponsePaymentCreate.class);
		User u1,u2;
		u1 =new User();
		u1.setUid(new Long(100));
		u2 =new User();
		u2.setUid(new Long(100));
		if(u1.getUid()==u2.getUid()){
			u1.getAge();
		}
		Answer wantToSay = new Answer();
		wantToSay.setContent("dd");
		HashMap<String,Answer> hashMap = new HashMap<String, Answer>();
		hashMap.put("6",wantToSay);
		Gson gson=new Gson();
		String s = gson.toJson(hashMap);
		// Sample response whose field names do not match ApiJsonResponse; Gson ignores fields it
		// does not know.
		ApiJsonResponse apiJsonResponse1= new Gson().fromJson("{\"stus\":\"success\",\"atus2\":\"success\",\"ta\":\"\"}",ApiJsonResponse.class);
		Date date = new Date(1397108581693l);
		connection.q();
		// Listeners are registered before login so the first login and stanza events are not
		// missed.
		connection.a(e.b, new d_2<j.a_2>() {
			@Override
			public void a(j.a_2 e) throws c.f.a.a.c.a_2 {
				System.out.println("---" + e.j().g().b() + "登录成功----");
			}
		});
		connection.a(e.c_4, new d_2<j.a_2>() {

			@Override
			public void a(j.a_2 e) throws c.f.a.a.c.a_2 {
				System.out.println("---" + e.j().g().b() + "退出-----");
			}
		});
		connection.a(c.f.b.a.b.a_2.j,
				new d_2<g_2.a_2>() {
					@Override
					public void a(g_2.a_2 e) throws c.f.a.a.c.a_2 {
						System.out.println(e.j().g().b() + "RECEIVED: "
								+ e.c().a());
					}
				});
		connection.a(c.f.b.a.b.a_2.k,
				new d_2<g_2.a_2>() {
					@Override
					public void a(g_2.a_2 e) throws c.f.a.a.c.a_2 {
						System.out.println(e.j().g().b() + "SENDING: "
								+ e.c().a());
					}
				});
		// 接收出席事件:在线,离线等
		connection.a(c.f.a.a.g.b.h.a_2.h,
				new d_2<c.f.a.a.g.b.h.a_2.a_3>() {
					@Override
					public void a(c.f.a.a.g.b.h.a_2.a_3 e) throws c.f.a.a.c.a_2 {
						System.out
								.println(String
										.format("Presence received:\t %1$s is now %2$s (%3$s)",
												e.b(), e.e(), e.f() != null ? e
														.f() : "none"));
					}
				});
		String userID = "10002";

		// Account and server settings are set after the listeners and must come before
		// connection.l() starts the login.
		connection.f().b(
				"userBareJid",
				c.f.a.a.d_2.a(userID + "@xmpp.im.example"));

		connection.f().b("password", "");
		connection.f().b("socket#ServerHost", "203.0.113.10");
		connection.f().b("socket#ServerPort", 5222);

		System.out.println("Loging in...");
		connection.l();
	}
}
