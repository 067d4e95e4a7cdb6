/*
 * Lets ServiceLocator reach the platform service lookup for names it does not handle.
 */
package com.dorsalia.module.common.app;

/**
 * Provider
 */
public interface SystemServiceProvider {
	Object getPlatformService(String name);
}
