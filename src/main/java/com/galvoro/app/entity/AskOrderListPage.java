package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 问诊订单分页 (AskOrderListResult.data)
 */
public class AskOrderListPage implements Serializable {
}
