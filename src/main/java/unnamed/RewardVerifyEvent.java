package unnamed;

/**
 * 激励视频奖励校验通过的事件
 */
public class RewardVerifyEvent {
}
