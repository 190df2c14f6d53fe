package com.sylelix.lib.base.bean;

/**
 * One entry of a user's bound logins, as the settings module's account view lists them.
 */
public class LoginBindInfo {
}
