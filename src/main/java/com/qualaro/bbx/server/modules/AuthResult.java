package com.qualaro.bbx.server.modules;

import java.util.Map;

/**
 * The result map of an Alipay authorisation (AuthTask.authV2): resultStatus ("9000" = done) and
 * result, a "&"-separated list of key=value pairs from which result_code ("200" = granted) and
 * auth_code are read. With removeBrackets, surrounding quotes and braces are cut off those two
 * values.
 */
public class AuthResult {
	private String resultStatus;
	private String result;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		if (result == null) {
			return;
		}
		for (String pair : result.split("&")) {
			if (pair.startsWith("result_code=")) {
				resultCode = value(pair, removeBrackets);
			} else if (pair.startsWith("auth_code=")) {
				authCode = value(pair, removeBrackets);
			}
		}
	}

	private static String value(String pair, boolean removeBrackets) {
		String value = pair.substring(pair.indexOf('=') + 1);
		if (removeBrackets) {
			value = value.replaceAll("^[\"{]+|[\"}]+$", "");
		}
		return value;
	}

	public String getResultStatus(){
		return this.resultStatus;
	}

	public String getResult(){
		return this.result;
	}

	public String getResultCode(){
		return this.resultCode;
	}

	public String getAuthCode(){
		return this.authCode;
	}
}
