/*
 * Connects the puzzle screens to the Room database. Puzzle rows are read and written through
 * PuzzleDao, open history and moves-limit extensions through their own DAOs, and the list filter
 * through PuzzleFilterRepository. List screens get Flows that filter the DAO's puzzle stream again
 * whenever the puzzles or the stored filter emit. Most play actions read the current row with
 * getPuzzle and write a changed copy or a new row inside db.withTransaction, so the read and the
 * write share one transaction. Download import and resetData build rows in bulk, and resetData
 * replaces the whole table.
 */
package com.fenrevik.slide.repository

import androidx.room.withTransaction
import app.filter.FilterRange
import app.filter.PuzzleFilter
import app.filter.PuzzleFilterRepository
import app.puzzle.PuzzleDataResponse
import app.util.ToastUtils
import com.fenrevik.slide.MigrationPuzzle
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.database.PuzzleDao
import com.fenrevik.slide.database.PuzzleMovesLimitExtension
import com.fenrevik.slide.database.PuzzleMovesLimitExtensionDao
import com.fenrevik.slide.database.PuzzleOpenHistory
import com.fenrevik.slide.database.PuzzleOpenHistoryDao
import com.fenrevik.slide.database.PuzzleStatus
import com.fenrevik.slide.database.PuzzleSyncStatus
import com.fenrevik.slide.ui.puzzle.PieceDataParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.util.Calendar
import java.util.Random
import kotlin.math.min

/**
 * Has no mutable state beyond the injected DAOs and filter service; all data lives in the database
 * or the filter store. The constructor is public, so calling it directly instead of getInstance
 * creates a separate instance.
 */
class PuzzleRepository(
    private val db: AppDatabase,
    private val puzzleDao: PuzzleDao,
    private val puzzleOpenHistoryDao: PuzzleOpenHistoryDao,
    private val puzzleMovesLimitExtensionDao: PuzzleMovesLimitExtensionDao,
    private val puzzleFilterPreferenceService: PuzzleFilterRepository,
) {

    companion object {
        @Volatile
        private var instance: PuzzleRepository? = null
        fun getInstance(
            db: AppDatabase,
            puzzleDao: PuzzleDao,
            puzzleOpenHistoryDao: PuzzleOpenHistoryDao,
            puzzleMovesLimitExtensionDao: PuzzleMovesLimitExtensionDao,
            puzzleFilterPreferenceService: PuzzleFilterRepository,
        ) =
            instance ?: synchronized(this) {
                // The second null check inside synchronized stops two threads that both saw null
                // from each building an instance. Once an instance exists, the arguments of later
                // calls are ignored.
                instance ?: PuzzleRepository(
                    db,
                    puzzleDao,
                    puzzleOpenHistoryDao,
                    puzzleMovesLimitExtensionDao,
                    puzzleFilterPreferenceService
                )
                    .also { instance = it }
            }

        /**
         * Passed to observeRecentlyOpened as its limit.
         */
        private const val RECENTLY_PUZZLE_COUNT_MAX = 20   // 最近のパズルの表示件数

        /**
         * Gives the moves added per extension for each side length, so a size-4 puzzle gains 40
         * per extension. Sizes outside 3 to 9 throw, which makes extendMovesLimit and
         * getMovesLimitExtensionBy fail for such puzzles.
         */
        fun getMovesLimitStep(puzzleSize: Int): Int {
            return when (puzzleSize) {
                3 -> 20
                4 -> 40
                5 -> 60
                6 -> 80
                7 -> 120
                8 -> 160
                9 -> 200
                else -> throw IllegalArgumentException("PuzzleSize " +
                        "$puzzleSize is illegal.")
            }
        }
    }

    /**
     * パズルの存在チェック
     */
    suspend fun existPlayedPuzzle(): Boolean {
        // True when countPlayed reports at least one row; what counts as played is decided by the
        // DAO query.
        return puzzleDao.countPlayed() > 0
    }

    /**
     * すべて表示するパズルフィルタリング
     */
    fun loadFilteredAll(): Flow<List<Puzzle>> {
        // combine emits again whenever either the puzzle list or the filter changes, pairing it
        // with the latest value of the other. Nothing is emitted until both flows have emitted at
        // least once.
        return puzzleDao
            .observeAll()
            .combine(loadFilterFlow()) { puzzles, filter ->
                val filterPredicate = filter.toPredicate()
                puzzles
                    .filter(filterPredicate)
            }
    }

    /**
     * 最近開いたパズルフィルタリング
     */
    fun loadFilteredRecentlyOpened(): Flow<List<Puzzle>> {
        // The DAO caps the list at RECENTLY_PUZZLE_COUNT_MAX before the filter runs, so fewer than
        // 20 puzzles remain when the filter drops some.
        return puzzleDao
            .observeRecentlyOpened(RECENTLY_PUZZLE_COUNT_MAX)
            .combine(loadFilterFlow()) { puzzles, filter ->
                val filterPredicate = filter.toPredicate()
                puzzles
                    .filter(filterPredicate)
            }
    }

    /**
     * パズルフィルターの読み込み
     */
    suspend fun loadFilter(): PuzzleFilter {
        // One-shot read of the current filter, used by the next-puzzle selection below instead of
        // the Flow.
        return puzzleFilterPreferenceService.fetchFilter()
    }

    /**
     * パズルフィルターの読み込み（Flow）
     */
    fun loadFilterFlow(): Flow<PuzzleFilter> {
        return puzzleFilterPreferenceService.observeFilter()
    }

    /**
     * Passes on the filter service's Boolean result unchanged.
     */
    suspend fun saveFilter(puzzleFilter: PuzzleFilter): Boolean {
        return puzzleFilterPreferenceService.saveFilter(puzzleFilter)
    }

    /**
     * 新しいパズルに移動
     */
    suspend fun selectNextPuzzle(puzzleId: Int): Puzzle? {
        // The scope range is widened to all, so only the other filter criteria limit which
        // uncompleted puzzle comes next.
        val filter = loadFilter().copy(statusCondition = FilterRange.DEFAULT.all())
        val uncompletedPuzzles = puzzleDao.getUncompletedPuzzles()
        // Filtering is done in memory on the full uncompleted list, so the DAO order is kept for
        // the walk below.
        val uncompletedFilteredPuzzles = uncompletedPuzzles.filter(filter.toPredicate())

        // Wraps around: takes the first uncompleted puzzle after puzzleId in list order, else the
        // list's first entry. With ids [3, 7, 9] and puzzleId 9, this gives 3. It is null only
        // when no uncompleted puzzle passes the filter.
        return uncompletedFilteredPuzzles
            .firstOrNull() { it.puzzleId > puzzleId }
            ?: uncompletedFilteredPuzzles.firstOrNull()
    }

    /**
     * ランダムな新しいパズルに移動
     */
    suspend fun selectNextPuzzleByRandom(): Puzzle? {
        // Widens the filter the same way as selectNextPuzzle, then picks at random instead of by
        // id order.
        val filter = loadFilter().copy(statusCondition = FilterRange.DEFAULT.all())
        val uncompletedPuzzles = puzzleDao.getUncompletedPuzzles()
        val uncompletedFilteredPuzzles = uncompletedPuzzles.filter(filter.toPredicate())

        // nextInt needs a positive bound, so the empty case returns null first; with 5 puzzles the
        // index is 0 to 4.
        return if (uncompletedFilteredPuzzles.isNotEmpty()) {
            uncompletedFilteredPuzzles[Random().nextInt(uncompletedFilteredPuzzles.size)]
        } else {
            null
        }
    }

    /**
     * パズル更新（複数パズルデータ取り込み用）
     */
    suspend fun saveDownloadedPuzzles(puzzleDataResponses: List<PuzzleDataResponse>): DownloadedPuzzlesSaveResult {
        // Kept as two lists only so the result can report separate counts; both are written
        // together in one call.
        val puzzlesToAdd   = arrayListOf<Puzzle>()
        val puzzlesToUpdate   = arrayListOf<Puzzle>()

        // The lookups and the final bulk write run in one transaction, so a failure part-way
        // writes nothing.
        db.withTransaction {
            puzzleDataResponses.forEach { puzzleData ->
                val puzzle = puzzleDao.getPuzzleById(puzzleData.puzzleId)

                // A new row sets only the downloaded fields; every play-progress field keeps the
                // Puzzle constructor's default.
                if (puzzle == null) {
                    puzzlesToAdd .add(
                        Puzzle(
                            puzzleId = puzzleData.puzzleId,
                            displayNo = puzzleData.displayNo,
                            title = puzzleData.title,
                            comment = puzzleData.comment,
                            level = puzzleData.level,
                            point = puzzleData.point,
                            size = puzzleData.size,
                            imageFileName = puzzleData.imageFileName,
                            maskedNumbers = puzzleData.maskedNumbers,
                            pinnedNumbers = puzzleData.pinnedNumbers,
                            order = puzzleData.order,
                            movesLimit = puzzleData.movesLimit,
                            isDifficult = puzzleData.isDifficult,
                            genreName = puzzleData.genreName,
                        )
                    )
                } else {
                    // ピース数、出題順、選択ピースが変更してセーブデータをクリア
                    val wasDataCleared = puzzle.size != puzzleData.size
                            || puzzle.order != puzzleData.order
                            || puzzle.pinnedNumbers != puzzleData.pinnedNumbers

                    // Status, times, hints and counts carried in the existing row are kept. Saved
                    // progress (orderInPlaying, movesCount) is dropped when size, order or pinned
                    // pieces changed, since the stored layout would no longer fit.
                    // isImageDownloaded stays true only if the image file name is unchanged, so a
                    // renamed image counts as not downloaded.
                    puzzlesToUpdate .add(puzzle.copy(
                        puzzleId = puzzleData.puzzleId,
                        displayNo = puzzleData.displayNo,
                        title = puzzleData.title,
                        comment = puzzleData.comment,
                        level = puzzleData.level,
                        point = puzzleData.point,
                        size = puzzleData.size,
                        imageFileName = puzzleData.imageFileName,
                        maskedNumbers = puzzleData.maskedNumbers,
                        pinnedNumbers = puzzleData.pinnedNumbers,
                        order = puzzleData.order,
                        movesLimit = puzzleData.movesLimit,
                        isDifficult = puzzleData.isDifficult,
                        genreName = puzzleData.genreName,
                        orderInPlaying = if (wasDataCleared) "" else puzzle.orderInPlaying,
                        movesCount = if (wasDataCleared) 0 else puzzle.movesCount,
                        isImageDownloaded = puzzle.isImageDownloaded && puzzle
                            .imageFileName == puzzleData.imageFileName
                    ))
                }
            }
            // まとめて新規、差し替え保存
            puzzleDao.insertAll(puzzlesToAdd + puzzlesToUpdate)
        }

        // Every lookup happens before the single write, so a puzzleId that appears twice in the
        // input is counted, and listed for insertAll, twice.
        return DownloadedPuzzlesSaveResult(
            addedCount = puzzlesToAdd.size,
            updatedCount = puzzlesToUpdate.size,
        )
    }

    /**
     * パズル開始（ステータス、開始日時と開いた履歴を保存）
     */
    suspend fun startPuzzle(puzzleId: Int) {
        // The status change and the history entry commit together or not at all.
        db.withTransaction {
            val puzzle = getPuzzle(puzzleId)
            // One timestamp is shared by startDatetime and the history row, so both record the
            // same moment.
            val currentTime = ToastUtils.convertDateToString(Calendar.getInstance())

            // 未プレイなら開始日時とステータスを設定
            if (puzzle.isNotPlayed) {
                // Only runs when isNotPlayed is true, so reopening a started puzzle keeps its
                // original start time and status while still adding a history entry.
                puzzleDao.update(
                    puzzle.copy(
                        startDatetime = currentTime,
                        status = PuzzleStatus.PLAYING,
                    )
                )
            }

            // 最近プレイしたパズルを追加
            puzzleOpenHistoryDao.insert(
                PuzzleOpenHistory(
                    puzzleId = puzzleId,
                    openedDatetime = currentTime,
                )
            )
        }
    }

    /**
     * プレイング状態を保存
     */
    suspend fun savePlayingState(
        puzzleId: Int,
        serializedPieces: String,
        movesCount: Int,
    ) {
        // Setting syncStatus to UNSYNC marks the row as changed together with the saved layout and
        // move count.
        db.withTransaction {
            val puzzle = getPuzzle(puzzleId)
            puzzleDao.update(
                puzzle.copy(
                    syncStatus = PuzzleSyncStatus.UNSYNC,
                    orderInPlaying = serializedPieces,
                    movesCount = movesCount,
                )
            )
        }
    }

    /**
     * プレイ時間を保存
     */
    suspend fun savePlayTime(
        puzzleId: Int,
        playTime: Int,
    ) {
        // Updates play time alone through the DAO, without reading the row and without a
        // transaction.
        puzzleDao.updatePlayTime(puzzleId, playTime)
    }

    /**
     * ヒントを使った（数字表示した）ピースを保存
     */
    suspend fun saveHintedPieceNumber(
        puzzleId: Int,
        pieceNumber: Int,
    ) {
        db.withTransaction {
            val puzzle = getPuzzle(puzzleId)
            // Hints are stored as one serialized string, so the string is parsed, the new piece
            // number is appended, and the result is serialized again in the same transaction.
            val currentHintedNumbers = PieceDataParser.parseSerializedNumbers(puzzle.hintedNumbers)

            puzzleDao.update(
                puzzle.copy(
                    hintedNumbers = PieceDataParser.serializeNumbers(currentHintedNumbers + pieceNumber)
                )
            )
        }
    }

    /**
     * パズル完成状態を保存
     */
    suspend fun completePuzzle(
        puzzleId: Int,
        serializedPieces: String,
        movesCount: Int,
        playTime: Int,
    ) {
        db.withTransaction {
            val puzzle = getPuzzle(puzzleId)
            // hasCompletions chooses between a repeat completion and a first completion.
            if (puzzle.hasCompletions) {
                // On a repeat completion the counter rises by one and the best time keeps the
                // smaller value: with topPlayTime 120 and playTime 95 it becomes 95. firstPlayTime
                // and endDatetime stay as set by the first completion.
                puzzleDao.update(
                    puzzle.copy(
                        syncStatus = PuzzleSyncStatus.UNSYNC,
                        status = PuzzleStatus.COMPLETED,
                        orderInPlaying = serializedPieces,
                        movesCount = movesCount,
                        playTime = playTime,
                        completeCount = puzzle.completeCount + 1,
                        topPlayTime = min(playTime, puzzle.topPlayTime),
                    )
                )
            } else {
                // On a first completion firstPlayTime, topPlayTime and playTime all take this
                // play's time, completeCount is set to 1, and endDatetime is stamped only here.
                puzzleDao.update(
                    puzzle.copy(
                        syncStatus = PuzzleSyncStatus.UNSYNC,
                        status = PuzzleStatus.COMPLETED,
                        orderInPlaying = serializedPieces,
                        movesCount = movesCount,
                        playTime = playTime,
                        firstPlayTime = playTime,
                        topPlayTime = playTime,
                        completeCount = 1,
                        endDatetime = ToastUtils.convertDateToString(Calendar.getInstance()),
                    )
                )
            }
        }
    }

    /**
     * パズルを最初からリプレイするためにステータス変更
     */
    suspend fun replayPuzzle(puzzleId: Int) {
        db.withTransaction {
            val puzzle = getPuzzle(puzzleId)
            // Clears progress, play time and hints but keeps completion records (completeCount,
            // best and first times, dates). The status becomes REPLAYING, while restartPuzzle
            // leaves the status as it is.
            puzzleDao.update(
                puzzle.copy(
                    status = PuzzleStatus.REPLAYING,
                    orderInPlaying = "",
                    movesCount = 0,
                    playTime = 0,
                    hintedNumbers = "",
                )
            )
            // Deleting this puzzle's extension rows in the same transaction resets its extensions
            // together with its progress.
            puzzleMovesLimitExtensionDao.deleteByPuzzleId(puzzleId)
        }
    }

    /**
     * 選択したパズルをやり直し
     */
    suspend fun restartPuzzle(puzzleId: Int) {
        db.withTransaction {
            val puzzle = getPuzzle(puzzleId)
            // Same reset as replayPuzzle, including removing the extensions, except that status is
            // not changed.
            puzzleDao.update(
                puzzle.copy(
                    orderInPlaying = "",
                    movesCount = 0,
                    playTime = 0,
                    hintedNumbers = "",
                )
            )
            puzzleMovesLimitExtensionDao.deleteByPuzzleId(puzzleId)
        }
    }

    /**
     * パズルを取得（存在しない場合はnull）
     */
    suspend fun getPuzzleOrNull(puzzleId: Int): Puzzle? {
        // getPuzzleById has a nullable return type and yields null here for a missing id. Use this
        // where absence is expected; getPuzzle below is non-nullable.
        return puzzleDao.getPuzzleById(puzzleId)
    }

    /**
     * パズルを取得
     */
    suspend fun getPuzzle(puzzleId: Int): Puzzle {
        // Uses findPuzzleById, whose non-null return type the transactional methods rely on; what
        // happens for a missing id is decided by the DAO.
        return puzzleDao.findPuzzleById(puzzleId)
    }

    /**
     * 最近開いたパズルの履歴を削除
     */
    suspend fun clearRecentlyOpenedPuzzle() {
        // Removes every open-history row.
        puzzleOpenHistoryDao.deleteAll()
    }

    /**
     * 移動制限延長
     */
    suspend fun extendMovesLimit(puzzleId: Int) {
        // Each call inserts a new extension row instead of updating one, so the total grows per
        // call. A size-5 puzzle extended twice has two rows of 60 each.
        db.withTransaction {
            val puzzle = getPuzzle(puzzleId)
            val movesLimitExtension = getMovesLimitStep(puzzle.size)

            puzzleMovesLimitExtensionDao.insert(PuzzleMovesLimitExtension(
                puzzleId = puzzleId,
                amount = movesLimitExtension
            ))
        }
    }

    /**
     * 移動制限延長の取得
     */
    suspend fun getMovesLimitExtensionBy(puzzleId: Int): Int {
        // Returns the size of one extension step for this puzzle, not the amount granted so far;
        // getTotalMovesLimitExtension gives that total.
        val puzzle = getPuzzle(puzzleId)
        return getMovesLimitStep(puzzle.size)
    }

    /**
     * 合計移動制限延長の取得
     */
    suspend fun getTotalMovesLimitExtension(puzzleId: Int): Int {
        return puzzleMovesLimitExtensionDao.getTotalAmountByPuzzleId(puzzleId)
    }

    /**
     * 完成したパズルの数の取得
     */
    suspend fun getCompletedPuzzleCount(): Int {
        return puzzleDao.countCompleted()
    }

    suspend fun resetData(puzzles: List<MigrationPuzzle>) {
        // Rebuilds rows from migration data. Fields not set here, such as orderInPlaying,
        // hintedNumbers and syncStatus, take the Puzzle constructor's defaults.
        val puzzleItems = puzzles.map { puzzle ->
            val status = PuzzleStatus.fromString(puzzle.status)
            Puzzle(
                puzzleId = puzzle.puzzleId,
                displayNo = puzzle.displayNo,
                title = puzzle.title,
                comment = puzzle.comment,
                level = puzzle.level,
                point = puzzle.point,
                size = puzzle.size,
                imageFileName = puzzle.imageFileName,
                maskedNumbers = puzzle.maskedNumbers,
                pinnedNumbers = puzzle.pinnedNumbers,
                order = puzzle.order,
                isDifficult = puzzle.isDifficult,
                genreName = puzzle.genreName,
                status = status,
                movesLimit = puzzle.movesLimit,
                playTime = puzzle.playTime,
                firstPlayTime = puzzle.firstPlayTime,
                topPlayTime = puzzle.topPlayTime,
                completeCount = puzzle.completeCount,
                startDatetime = puzzle.startDatetime,
                endDatetime = puzzle.endDatetime,
                movesCount = when(status) {
                    // Moves are kept only for completed puzzles; other statuses start at 0 because
                    // no saved layout is carried over.
                    PuzzleStatus.COMPLETED -> puzzle.movesCount
                    else -> 0
                },
            )
        }

        // Delete and insert share one transaction, so a failed insert rolls back the delete
        // instead of leaving the table empty.
        db.withTransaction {
            puzzleDao.deleteAll()
            puzzleDao.insertAll(puzzleItems)
        }
    }
}
