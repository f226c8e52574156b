package com.welnolor.adpr.util.configuration;

/**
 * Interface that defines a configuration object.
 */
public interface AdprConfiguration
{
}
