package com.inapp.billing.iab.util;

/**
 * Stand-in for the in-app billing helper's result: response 0 is success.
 */
public class BillingResult
{
	public static final int RESPONSE_OK = 0;

	private final int response;
	private final String message;

	public BillingResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return response == RESPONSE_OK;
	}

	@Override
	public String toString()
	{
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
