/*
 * Builds a SOAP 1.1 request from a method name, namespace and ordered parameter map, posts it over
 * HTTP with a timeout, and returns the response body or null on any failure; a socket timeout is
 * reported separately through the public flag, which each call clears first.
 */
package org.kobjects.base;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用webServiceDO
 */
public class WebServiceDO {
	// 上次调用是否超时
	public boolean isTimeOut = false;
	/*
	 * 调用webService获得webxml。
	 * 返回调用后所获得的数据，如果异常返回null
	 */
	public SoapObject getSoapObjectDo(String methodName,String soapAction ,
			LinkedHashMap <String,Object> properties,String url,
			String nameSpace,int timeOut) {
		isTimeOut = false;
		int VERSION = SoapEnvelope.VER11;
		SoapObject request;
		try {
			request = new SoapObject(nameSpace,
					methodName);
			// A null or empty map sends the request with no parameters; the linked map keeps
			// parameters in insertion order.
			if (properties != null && properties.size() > 0) {// 遍历
				Set<String> keysSet = properties.keySet();
				for (String key : keysSet) {
					request.addProperty(key, properties.get(key));
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(VERSION);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(url,timeOut);
			httpTransport.call(soapAction, envelope);
			// A body that is not a SoapObject makes this cast throw, which the catch turns into
			// null.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			// Timeouts only set the flag, without a stack trace.
			if(e instanceof SocketTimeoutException){
				isTimeOut = true;
			} else {
				e.printStackTrace();
			}
			return null;
		}	
	}
}
