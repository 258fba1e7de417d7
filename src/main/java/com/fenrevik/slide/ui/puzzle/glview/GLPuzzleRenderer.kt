/*
 * Draws the sliding puzzle with GLES20 and maps screen taps to board cells. onSurfaceCreated
 * builds the shaders, the board frame and GLPieces. onSurfaceChanged then sets an orthographic
 * projection centred on the view, derives the piece grid geometry and fills the piece data; for a
 * finished game it also hides shadows and numbers and resizes the last piece. onDrawFrame draws
 * the board every frame, but draws pieces only after setImages has created their textures. The
 * other public methods forward visual changes to GLPieces or turn touch points into cells through
 * pieceRenderInfo, so they throw if called before the surface callbacks have initialised those
 * lateinit fields.
 */
package com.fenrevik.slide.ui.puzzle.glview

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import androidx.core.content.ContextCompat
import com.fenrevik.slide.R
import com.fenrevik.slide.ui.puzzle.PuzzleImages
import com.fenrevik.slide.ui.puzzle.model.Game
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import puzzle.moves.BlankPiece
import puzzle.moves.Idle
import puzzle.moves.NumberPiece
import puzzle.moves.PieceSelection
import puzzle.moves.PuzzleState
import v7.ColorProgram
import v7.TexturedColorProgram
import v7.TexturedProgram

class GLPuzzleRenderer(
    private val context: Context,
    val game: Game,
    private val maskedNumbers: List<Int>,
    private var hintedNumbers: List<Int>,
    numberHintVisible: Boolean
) : GLSurfaceView.Renderer {
    /**
     * Last number passed to addHintedNumber; lightNumberVisiblePiecesWith leaves that piece out of
     * the lighting. It stays null until a hint is added.
     */
    var recentAddedHintNumber: Int? = null
    /**
     * Stored by onSurfaceChanged so that getPieceIndexesOf can locate the view centre in touch
     * coordinates.
     */
    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * Set only by setImages. It is reset in onSurfaceCreated because a new surface gets a new
     * GLPieces that has no textures yet.
     */
    private var areTexturesReady = false
    private lateinit var pieces: GLPieces
    /**
     * Piece grid bounds and cell size, rebuilt on each onSurfaceChanged; read by tap lookup and
     * resizeLastPiece.
     */
    lateinit var pieceRenderInfo: PieceRenderInfo
        private set
    private lateinit var board: BoardRenderer
    /**
     * Holds projection × view × model, recomputed every frame.
     */
    private val mvpMatrix = FloatArray(16)
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)

    @Volatile
    // Whether hint numbers are currently revealed. Read on the GL thread each
    // frame, so the field is @Volatile.
    var numberHintVisible: Boolean = numberHintVisible

    /**
     * Invoked at the end of onSurfaceCreated, once board and pieces exist.
     */
    var onSurfaceReady: (() -> Unit)? = null

    /**
     * Invoked in each frame that draws pieces, just before they are drawn.
     */
    var onPiecesRendered: (() -> Unit)? = null
    /**
     * Appends to the hint list, keeping duplicates, and reapplies number visibility to all pieces;
     * this needs pieces to exist already.
     */
    fun addHintedNumber(number: Int) {
        hintedNumbers = hintedNumbers + number
        recentAddedHintNumber = number
        pieces.applyNumberVisibility(maskedNumbers, hintedNumbers)
    }


    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(1f, 1f, 1f, 1f)
        // Alpha blending lets the shadow, number and screw alphas set through GLPieces show
        // partially over what lies beneath.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        // The camera sits at z=1 looking toward -z with y up. With near 0 and far 2 in the
        // projection, geometry at z=0 lies inside the depth range.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 1f, 0f, 0f, -1f, 0f, 1f, 0f)

        val colorShader = ColorProgram(context)
        val texturedShader = TexturedProgram(context)
        val mixShader = TexturedColorProgram(context)

        val borderColor = ContextCompat.getColor(context, R.color.colorBrown)
        val frameTopBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.puzzle_frame_top)

        val frameLeftBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.puzzle_frame_left)
        val frameBottomBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.puzzle_frame_bottom)
        val frameRightBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.puzzle_frame_right)
        board = BoardRenderer(colorShader, texturedShader, borderColor, frameTopBitmap, frameLeftBitmap, frameBottomBitmap, frameRightBitmap)
        val puzzleSize = game.puzzleSize
        pieces = GLPieces(colorShader, texturedShader, mixShader, puzzleSize)
        areTexturesReady = false
        onSurfaceReady?.invoke()
    }

    override fun onSurfaceChanged(gl: GL10?, viewWidth: Int, viewHeight: Int) {
        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        // The ortho bounds are half the view size each way, so one unit equals one pixel and the
        // origin is the view centre. For example, 1080x1920 gives x in [-540,540] and y in
        // [-960,960].
        val left = -viewWidth.toFloat()
        val bottom = -viewHeight.toFloat()
        val right = viewWidth.toFloat()
        val top = viewHeight.toFloat()
        val projectionMatrix = FloatArray(16)
        Matrix.orthoM(projectionMatrix, 0, left / 2, right / 2, bottom / 2, top / 2, 0f, 2f)
        System.arraycopy(projectionMatrix, 0, this.projectionMatrix, 0, 16)

        // The board spans the whole view, and the frame width is one 34th of that width.
        val boardViewRect = makeViewRect(left * .5f, bottom * .5f, right * .5f, top * .5f)
        pieceRenderInfo = makePieceRenderInfo(boardViewRect, game.puzzleSize)
        board.updateBuffers(boardViewRect)

        pieces.initPiecesData(pieceRenderInfo, game.getPieces(), maskedNumbers, hintedNumbers)
        // A completed game starts with every numbered piece (1 to n²-1, e.g. 1..15 for n=4)
        // without shadow, number or screw, and with the last piece sized to pieceSize.
        if (game.isCompleted) {
            val pieceNumbers = IntRange(1, game.puzzleSize * game.puzzleSize - 1).toSet()
            changePieceShadowAlpha(pieceNumbers, 0f)
            changePieceNumberAndScrewAlpha(pieceNumbers, 0f)
            resizeLastPiece(pieceRenderInfo.pieceSize)
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // The model matrix is identity, so mvp reduces to projection × view.
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0)

        board.draw(mvpMatrix)
        // The board always draws; pieces wait until setImages has run on the current GLPieces.
        if (areTexturesReady) {
            onPiecesRendered?.invoke()

            pieces.draw(mvpMatrix, numberHintVisible)
        }
    }

    /**
     * This must follow onSurfaceCreated, since pieces is created there; afterwards each frame
     * draws pieces.
     */
    fun setImages(images: PuzzleImages) {
        val puzzlePic = images.puzzleBitmap
        val numberPic = images.numberBitmap
        val screwPic = images.screwBitmap

        pieces.createTexture(puzzlePic, numberPic, screwPic)
        areTexturesReady = true
    }

    /**
     * Applies the alpha to each numbered piece whose number shows, except the most recently hinted
     * one, which keeps its current cover shadow.
     */
    fun lightNumberVisiblePiecesWith(lightingAlpha: Float) {
        val lightNumbers = game.getPieces()
            .asSequence()
            .flatten()
            .filterIsInstance<NumberPiece>()
            .map { it.number }
            .filter {
                val isPieceNumberVisible = isPieceNumberVisible(it)
                isPieceNumberVisible && (recentAddedHintNumber == null || it != recentAddedHintNumber)
            }
            .toSet()

        pieces.changePiecesCoverShadow(lightNumbers, lightingAlpha)
    }

    /**
     * Unlike the lighting variant, this also includes the most recently hinted piece.
     */
    fun shadowNumberVisiblePiecesWith(shadowAlpha: Float) {
        val shadowNumbers = game.getPieces()
            .asSequence()
            .flatten()
            .filterIsInstance<NumberPiece>()
            .map { it.number }
            .filter { isPieceNumberVisible(it) }
            .toSet()

        pieces.changePiecesCoverShadow(shadowNumbers, shadowAlpha)
    }

    fun movePieces(targetPieces: Set<NumberPiece>, dx: Float, dy: Float) {
        this.pieces.movePieces(targetPieces, dx, dy)
    }

    fun changePieceNumberAndScrewAlpha(targetPieceNumbers: Set<Int>, alpha: Float) {
        pieces.changeNumberAndScrewAlpha(targetPieceNumbers, alpha)
    }

    fun changePieceShadowAlpha(targetPieceNumbers: Set<Int>, alpha: Float) {
        pieces.changeShadowAlpha(targetPieceNumbers, alpha)
    }

    fun resizeLastPiece(size: Float) {
        pieces.resizeLastPiece(pieceRenderInfo, size)
    }


    // Converts a touch point in view coordinates into the (row, column) of the
    // board cell under it; -1 stands for a point before the board's first cell.
    private fun getPieceIndexesOf(touchX: Float, touchY: Float): Pair<Int, Int> {
        // The render view fills the whole view and is centred at the origin, so its left edge is
        // -width/2 and its top edge is height/2.
        val boardWidth = viewWidth.toFloat()
        val boardHeight = viewHeight.toFloat()
        val renderViewLeftX = -boardWidth / 2
        val renderViewTopY = boardHeight / 2

        // This is the board's left edge measured in touch pixels; e.g. width 1080 and left -508
        // give 32.
        val boardLeft = pieceRenderInfo.left - renderViewLeftX
        // The touch y grows downward from the view top, while top grows upward from the centre.
        // With height 1920 and top 500, the board starts 460px down, so touchY 560 gives
        // renderViewY 100.
        val renderViewY = touchY - (renderViewTopY - pieceRenderInfo.top)
        val size = pieceRenderInfo.pieceSize
        // Floor division gives the cell index, e.g. size 250 and renderViewY 100 give row 0.
        // Points at or before the board edge give -1, and points past the far edge give indexes of
        // puzzleSize or more; isAnyPieceTapped rejects both.
        val row = if (renderViewY > 0f) (renderViewY / size).toInt() else -1
        val renderViewX = touchX - boardLeft
        val column = if (renderViewX > 0f) (renderViewX / size).toInt() else -1
        return Pair(row, column)
    }

    private fun isAnyPieceTapped(x: Int, y: Int): Boolean {
        // True only when both indexes fall inside the n×n grid.
        return x in 0 until game.puzzleSize && y in 0 until game.puzzleSize
    }

    fun getMoveActionForTap(touchX: Float, touchY: Float): PuzzleState {
        val (row, col) = getPieceIndexesOf(touchX, touchY)
        // Taps off the grid yield Idle; otherwise the game decides the move for that cell.
        return if (isAnyPieceTapped(row, col)) {
            game.getPieceMoveAction(row, col)
        } else {
            Idle
        }
    }

    fun getHintedPieceSelectActionForTap(touchX: Float, touchY: Float): PieceSelection {
        val (row, col) = getPieceIndexesOf(touchX, touchY)
        // Only a numbered piece whose number is hidden can be selected. Taps off the grid, on the
        // blank, or on a visible number give NoSelection.
        if (!isAnyPieceTapped(row, col)) return PieceSelection.NoSelection

        return when (val piece = game.getPieceAt(row, col)) {
            is BlankPiece -> PieceSelection.NoSelection
            is NumberPiece -> {
                if (isPieceNumberVisible(piece.number)) PieceSelection.NoSelection
                else PieceSelection.SelectedPiece(piece)
            }
        }
    }

    private fun isPieceNumberVisible(number: Int): Boolean {
        // A number shows unless it is masked, and a hint overrides the mask.
        return number !in maskedNumbers || number in hintedNumbers
    }

    fun scalePieceNumber(number: Int, scale: Float) {
        pieces.scaleNumber(number, scale)
    }

    companion object {
        /**
         * The board width divided by this value gives the frame thickness.
         */
        private const val PUZZLE_FRAME_ASPECT_RATIO = 34

        private fun makeViewRect(
            viewRectLeft: Float,
            viewRectBottom: Float,
            viewRectRight: Float,
            viewRectTop: Float
        ): BoardRenderInfo {
            val frameWidth = (viewRectRight - viewRectLeft) / PUZZLE_FRAME_ASPECT_RATIO
            return BoardRenderInfo(viewRectLeft, viewRectRight, viewRectTop, viewRectBottom, frameWidth)
        }

        private fun makePieceRenderInfo(viewRect: BoardRenderInfo, puzzleSize: Int): PieceRenderInfo {
            // The piece area is the board inset by the frame width on every side. With width 1080
            // the frame is about 31.76, the inner width about 1016.5, and for n=4 each square
            // piece is about 254.1.
            val pieceLeft = viewRect.left + viewRect.frameWidth
            val pieceRight = viewRect.right - viewRect.frameWidth

            val pieceBottom = viewRect.bottom + viewRect.frameWidth
            val pieceTop = viewRect.top - viewRect.frameWidth
            // The cell size comes from the inner width alone.
            val size = (pieceRight - pieceLeft) / puzzleSize
            return PieceRenderInfo(pieceLeft, pieceRight, pieceTop, pieceBottom, size)
        }
    }
}
