package com.cyvavik.umovandroid.model.seara;

/**
 * The JSON answer of the Seara data provider connector, handed to SearaService as it came.
 */
public class DataProviderResponse {
}
