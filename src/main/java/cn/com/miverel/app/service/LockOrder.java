/*
 * Plain data holder with public String fields and no methods, keeping fees and remaining time as
 * text.
 */
package cn.com.miverel.app.service;

public class LockOrder {
  /**
   * 锁号ID，作为标识
   */
  public String LockQueueNo;
  /**
   * 锁号时间，确定什么时间加锁号。单位精确到秒
   */
  public String UpdateDate;
  /**
   * UpdateTime goes with UpdateDate; both are plain strings, so nothing here parses or checks
   * them.
   */
  public String UpdateTime;
  /**
   * 就诊科室（用于锁号明细）
   */
  public String admDept;
  /**
   * 就诊时间（用于锁号明细）
   */
  public String admDate;
  /**
   * 医生姓名（用于锁号明细）
   */
  public String doctorName;
  /**
   * 挂号费用，非挂号人员，该参数为0
   */
  public String regFee;
  /**
   * HIS费用参数，格式：HIS代码1：金额1，HIS代码2：金额2
   */
  public String Fee;
  /**
   * 锁号过程中发生的HIS交易号
   */
  public String HISTradeNo;
  /**
   * 锁号剩余时间，单位秒
   */
  public String RemaindTime;
  /**
   * 医生号别（用于锁号明细）
   */
  public String doctorSessType;
  /**
   * 班次ID（用于锁号明细）
   */
  public String ScheduleItemCode;
}
