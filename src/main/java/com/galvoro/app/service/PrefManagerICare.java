package com.galvoro.app.service;

import cn.com.miverel.app.service.PrefManager;

/**
 * 与 PrefManager 共用同一个参数文件, 医院选择处写入的 HOSPITAL_ID 在此读出
 */
public class PrefManagerICare extends PrefManager {
}
