package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 问诊订单 (AskOrderResult.data)
 */
public class AskOrder implements Serializable {
}
