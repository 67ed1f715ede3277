/*
 * Runs a console demo that first exercises a few DTOs with Gson and then logs in to an XMPP server
 * with the Tigase Jaxmpp client. The shared static connection gets listeners that print connect,
 * disconnect, every stanza sent or received, and contact presence changes. The account JID,
 * password and socket host and port are then set as user properties before login is called.
 */
package com.prinovik.api.xmpp;

import tigase.jaxmpp.core.client.observer.Listener;
import tigase.jaxmpp.core.client.Connector;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.j2se.Jaxmpp;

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
	 * One client instance, used by main and reached from the listener callbacks through their
	 * events' session object.
	 */
	final static Jaxmpp connection = new Jaxmpp();

	public static void main(final String[] args) throws Exception {
		MessageType messages = new MessageType();
		messages.setToId("10001@xmpp.chat.example");
		messages.setSessionKey("follow");
		messages.setTimestamp(1412968524078L);
		messages.setSuffix("我关注了你，是你的粉丝了哦");
		messages.buildKey();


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
		// Gson fills the class's fields by matching JSON member names; members the class lacks are
		// ignored.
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
		// s holds a JSON object whose single key "6" maps to the serialized Answer; Gson leaves
		// out null fields by default.
		String s = gson.toJson(hashMap);
		ApiJsonResponse apiJsonResponse1= new Gson().fromJson("{\"stus\":\"success\",\"atus2\":\"success\",\"ta\":\"\"}",ApiJsonResponse.class);
		Date date = new Date(1397108581693l);
		connection.getExecutor();
		// Each connection listener prints the local part of the session's bare JID, which is
		// "10002" for the JID set below.
		connection.addListener(Jaxmpp.Connected, new Listener<JaxmppCore.JaxmppEvent>() {
			@Override
			public void handleEvent(JaxmppCore.JaxmppEvent e) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
				System.out.println("---" + e.getSessionObject().getUserBareJid().getLocalpart() + "登录成功----");
			}
		});
		connection.addListener(Jaxmpp.Disconnected, new Listener<JaxmppCore.JaxmppEvent>() {

			@Override
			public void handleEvent(JaxmppCore.JaxmppEvent e) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
				System.out.println("---" + e.getSessionObject().getUserBareJid().getLocalpart() + "退出-----");
			}
		});
		// Prints every raw stanza as XML text via getAsString, prefixed by the local part; the
		// StanzaSending listener below does the same for outgoing stanzas.
		connection.addListener(tigase.jaxmpp.j2se.connectors.socket.SocketConnector.StanzaReceived,
				new Listener<Connector.ConnectorEvent>() {
					@Override
					public void handleEvent(Connector.ConnectorEvent e) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
						System.out.println(e.getSessionObject().getUserBareJid().getLocalpart() + "RECEIVED: "
								+ e.getStanza().getAsString());
					}
				});
		connection.addListener(tigase.jaxmpp.j2se.connectors.socket.SocketConnector.StanzaSending,
				new Listener<Connector.ConnectorEvent>() {
					@Override
					public void handleEvent(Connector.ConnectorEvent e) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
						System.out.println(e.getSessionObject().getUserBareJid().getLocalpart() + "SENDING: "
								+ e.getStanza().getAsString());
					}
				});
		// 接收出席事件:在线,离线等
		connection.addListener(tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule.ContactChangedPresence,
				new Listener<tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule.PresenceEvent>() {
					@Override
					public void handleEvent(tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule.PresenceEvent e) throws tigase.jaxmpp.core.client.exceptions.JaxmppException {
						// The positional %1$s to %3$s take JID, show and status, and a null status
						// prints as "none".
						System.out
								.println(String
										.format("Presence received:\t %1$s is now %2$s (%3$s)",
												e.getJid(), e.getShow(), e.getStatus() != null ? e
														.getStatus() : "none"));
					}
				});
		String userID = "10002";

		// Account and server settings are set after the listeners and must come before
		// connection.login() starts the login.
		connection.getProperties().setUserProperty(
				"userBareJid",
				tigase.jaxmpp.core.client.BareJID.bareJIDInstance(userID + "@xmpp.im.example"));

		connection.getProperties().setUserProperty("password", "");
		connection.getProperties().setUserProperty("socket#ServerHost", "203.0.113.10");
		// 5222 is the standard XMPP client-to-server port, set as an Integer property.
		connection.getProperties().setUserProperty("socket#ServerPort", 5222);

		System.out.println("Loging in...");
		// Registering the listeners before this call lets the Connected, stanza and presence
		// events of the login reach them.
		connection.login();
	}
}
