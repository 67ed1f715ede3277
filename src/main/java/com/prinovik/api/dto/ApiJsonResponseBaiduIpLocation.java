/*
 * Nested beans mirror the shape of the reply. The status sits at the top, and content holds
 * address_detail with the city and point with x and y. The city is reached through
 * getContent().getAddress_detail().getCity(). Any level is null when the reply lacks it.
 */
package com.prinovik.api.dto;

/**
 * 百度 IP 定位的返回: status 0 for success, the city and the point.
 */
public class ApiJsonResponseBaiduIpLocation {
	/**
	 * Compared as an int, unlike the string status of the app's own envelopes.
	 */
	private int status;
	private Content content;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public static class Content {
		private AddressDetail address_detail;
		private Point point;

		public AddressDetail getAddress_detail() {
			return address_detail;
		}

		public void setAddress_detail(AddressDetail address_detail) {
			this.address_detail = address_detail;
		}

		public Point getPoint() {
			return point;
		}

		public void setPoint(Point point) {
			this.point = point;
		}
	}

	public static class AddressDetail {
		private String city;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}
	}

	public static class Point {
		private double x;
		private double y;

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
		}

		public double getY() {
			return y;
		}

		public void setY(double y) {
			this.y = y;
		}
	}
}
