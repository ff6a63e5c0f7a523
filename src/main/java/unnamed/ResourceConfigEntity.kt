/*
 * Room entity for one resource row holding its code, name, category, VIP and status values, and a
 * JSON config string. As an ExecInfo it exposes code as its id and vipStatus as its VIP features.
 * The config helpers share that one string: setConfigObject writes it as Gson JSON, parseConfig
 * reads it back, and hasConfig compares it with a decoded preset.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/**
 * 资源配置表实体
 */
@Entity
data class ResourceConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0, // 记录ID
    var code: String = "", // 资源编号
    var name: String = "", // 资源名称
    var category: String = "", // 资源分类
    var config: String = "", // 资源配置（JSON格式）
    var vipStatus: Int = IntConstants.STATUS_VIP, // VIP状态
    var status: Int = IntConstants.STATUS_NONE // 资源状态
):ExecInfo{
    // 无参构造，Room 不使用
    @Ignore
    constructor() : this(0)

    object StringConstants {
        @JvmField
        val STRING_1: String = StringDecoder.decode("")

        @JvmField
        val STRING_2: String = StringDecoder.decode("")

        @JvmField
        val STRING_3: String = StringDecoder.decode("")

        @JvmField
        val STRING_4: String = StringDecoder.decode("")

        @JvmField
        val STRING_5: String = StringDecoder.decode("")

        @JvmField
        val STRING_6: String = StringDecoder.decode("")

        @JvmField
        val STRING_7: String = StringDecoder.decode("")
    }

    /**
     * Status codes for vipStatus and status; new rows default to STATUS_VIP (2) and STATUS_NONE
     * (0).
     */
    object IntConstants {
        const val STATUS_NONE = 0

        const val STATUS_NORMAL = 1

        const val STATUS_VIP = 2
    }
    override fun getExecId(): String {
        return code
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return super.getExecAuthorPhoto()
    }

    override fun getExecVipFeatures(): Int {
        return vipStatus
    }

    /**
     * 检查资源配置是否不同于预设值
     * @return 是否不同
     */
    fun hasConfig(): Boolean {
        return config != StringDecoder.decode("")
    }

    /**
     * 获取资源配置对象
     * @param clazz 配置对象类
     * @return 配置对象
     */
    fun <T> parseConfig(clazz: Class<T>): T? {
        // Any Gson failure, such as malformed JSON or a type mismatch, is printed and turned into
        // null, so callers get null rather than an exception.
        return try {
            GsonUtils.fromJson(config, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 设置资源配置对象
     * @param configObject 配置对象
     */
    fun <T> setConfigObject(configObject: T) {
        // Replaces the whole config string; a later parseConfig with the same class reads this
        // value back.
        config = GsonUtils.toJson(configObject)
    }

}
