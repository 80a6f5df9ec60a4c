package com.adobe.flexbuilder.codemodel.definitions;

/**
 * This interface is mostly just a marker interface for function scopes.
 */
public interface IConnectedScope extends IASScope {}
