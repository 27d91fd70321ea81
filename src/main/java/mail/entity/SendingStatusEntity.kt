package mail.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 메일 전송 상태를 관리하는 엔티티 클래스
 */
@Entity(tableName = "SendingStatus")
data class SendingStatusEntity(
    @PrimaryKey val mailSN: Int?,  // 메일 일련번호
    var sendingStatus: Int?, // 전송 상태
    @ColumnInfo(defaultValue = "0")
    val savedTime: Long?, // 등록일시
    @ColumnInfo(defaultValue = "1")
    val sendingRetryCount: Int?,
    @ColumnInfo(defaultValue = "0")
    var sendingPriority: Long?,
    @ColumnInfo(defaultValue = "1")
    val sendingOperationType: Int? // 전송 처리 유형
)
