package com.galvoro.app.entity;

/**
 * 简单应答 (success, msg), AskOrderResult/AskOrderListResult 的父类
 */
public class SimpleBean extends BaseBeanMy {
}
