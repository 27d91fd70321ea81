package mail.entity

/**
 * Every property is a nullable var with no default, so callers must pass every argument, using
 * null where absent. equals and hashCode cover all properties, so changing one after storing the
 * object as a hash key breaks lookup.
 */
data class MailBodyUpdateModel(
    var mailSN: Int?,               //邮件ID
    var folderSN: Int?,             //邮件所在 文件夹ID
    var subject: String?,           //邮件的 主题
    var messageId: String?,         //邮件的 消息ID
    var toKeywords: String?,        //收件人 关键词
    var bodyKeywords: String?,      //正文 关键词
    var searchBody: String?,        //可以被搜索到的 文本
    var searchAll: String?,         //可以被搜索到的 文本
    var attachTotalSize: String?,   //总的附件大小
    var attachSimpleList: String?,  //附件 文件名称清单
    var status: Long?,              //邮件的 系统状态
    var priority: Int?,             //邮件的 优先级
    var securityLevel: String?,     //邮件的 密级
    var size: Long?,                //邮件的 尺寸
    var toMe: Int?,                 //收件人 是否有我
    var receivedTime: Long?,        //收件时间
    var sentTime: Long?,            //发件时间
    var fromInfo: String?,          //发件人 信息
    var originalSN: Int?,           //邮件原始 Id
    var searchNameCardKeyword: String?, //名片查询参数
    var hideImage: Int?,            //是否隐藏图片
    var sendLastErrorCode: Int?,    //末次发送错误代号
    var htmlbody: String?,          //html 正文数据

    var replyTo: String?,           //回复收件人
    var toList: String?,            //收件人列表
    var ccList: String?,            //抄送人列表
    var bccList: String?,           //暗送人列表
    var fullySynced: Int?)          //是否已完整同步
