/*
 * Builds and draws the OpenGL geometry of a puzzle board. For every NumberPiece it lays out a
 * textured tile, a four-strip bevel shadow, a number badge with two digit quads, corner screws
 * when pinned, and a transparent cover quad, and keeps each layer in its own BufferObjects.
 * initPiecesData fills pieceDataList and uploads all vertex arrays in list order, which the index
 * buffers prebuilt in init rely on. The move, alpha and scale methods change single PieceData
 * entries and re-upload whole layers, applyNumberVisibility swaps only index buffers, and draw
 * issues the layers bottom to top with three shaders.
 */
package com.fenrevik.slide.ui.puzzle.glview

import android.graphics.Bitmap
import com.fenrevik.slide.ui.puzzle.glkit.asFloatBuffer
import com.fenrevik.slide.ui.puzzle.glkit.asShortBuffer
import com.fenrevik.slide.ui.puzzle.glkit.flatten
import com.fenrevik.slide.ui.puzzle.glkit.flattenShorts
import kotlin.math.floor
import puzzle.moves.BlankPiece
import puzzle.moves.NumberPiece
import puzzle.moves.Piece
import v7.BufferObjects
import v7.ColorProgram
import v7.Texture
import v7.TexturedColorProgram
import v7.TexturedProgram

/**
 * size is the board's side length in cells; it sets the texture grid step 1/size, the size*size
 * quads prebuilt in init, and the size tiers for badges and screws.
 */
class GLPieces(
    private val simpleShader: ColorProgram,
    private val textureShader: TexturedProgram,
    private val coloredTextureShader: TexturedColorProgram,
    private val size: Int,
) {

    /**
     * Null until createTexture runs; draw skips each layer that needs a texture while its texture
     * is null.
     */
    private var texture: Texture? = null
    private var numberTexture: Texture? = null
    private var screwTexture: Texture? = null

    /**
     * Vertex arrays here are concatenated in pieceDataList order, so piece i starts at vertex i*4
     * (i*16 in the shadow buffer).
     */
    private val allTexturedPiecesBufferObjects = BufferObjects()
    private val allPiecesShadowBufferObjects = BufferObjects()
    private val allPiecesNumberBackgroundBufferObjects = BufferObjects()
    /**
     * Current index array for visible badges; its size is the draw count, so it shrinks when
     * numbers are masked.
     */
    private var allPiecesNumberBackgroundIndexes = shortArrayOf()
    private val allPiecesNumberBufferObjects = BufferObjects()
    private var allPiecesNumberIndexes = shortArrayOf()
    private val lastPieceBufferObjects = BufferObjects()
    /**
     * Empty until initPiecesData runs; resizeLastPiece reads texture coordinates from it, so it
     * must not run before that.
     */
    private var lastPieceVertices: FloatArray = floatArrayOf()

    private val lastPieceIndexes = shortArrayOf(0, 1, 2, 0, 2, 3)
    private val allTexturedPiecesIndexes: ShortArray
    private val allPiecesShadowIndexes: ShortArray

    /**
     * One entry per NumberPiece in row-major board order; an entry's position is that piece's slot
     * in every concatenated vertex buffer.
     */
    private val pieceDataList = mutableListOf<PieceData>()

    private val allScrewBufferObjects = BufferObjects()
    private var allScrewIndexes = shortArrayOf()

    private val allPiecesCoverShadowBufferObjects = BufferObjects()
    private var allPiecesCoverShadowIndexes = shortArrayOf()

    init {
        val texturedIndexList = mutableListOf<ShortArray>()
        // Quad i uses vertices i*4..i*4+3 as triangles (0,1,2) and (0,2,3); size 4 gives 16 quads
        // and 96 indices. The buffer covers a full board and draw limits the count to
        // pieceDataList.size * 6.
        for (i in 0 until size * size) {
            texturedIndexList.add(shortArrayOf(0, 1, 2, 0, 2, 3).map { (i * 4 + it).toShort() }.toShortArray())
        }
        allTexturedPiecesIndexes = texturedIndexList.flattenShorts()

        val shadowIndexList = mutableListOf<ShortArray>()
        // Four strips of four vertices each, so piece i starts at vertex i*16; piece 2 uses
        // vertices 32..47. Values are Shorts, so this layout holds only while size*size*16 fits in
        // a Short.
        for (i in 0 until size * size) {
            shadowIndexList.add(
                shortArrayOf(
                    0, 1, 2, 0, 2, 3,
                    4, 5, 6, 4, 6, 7,
                    8, 9, 10, 8, 10, 11,
                    12, 13, 14, 12, 14, 15,
                ).map { (i * 4 * 4 + it).toShort() }.toShortArray()
            )
        }
        allPiecesShadowIndexes = shadowIndexList.flattenShorts()

        val coverShadowIndexList = mutableListOf<ShortArray>()
        for (i in 0 until size * size) {
            coverShadowIndexList.add(shortArrayOf(0, 1, 2, 0, 2, 3).map { (i * 4 + it).toShort() }.toShortArray())
        }
        allPiecesCoverShadowIndexes = coverShadowIndexList.flattenShorts()

        // These four index buffers are set once here; initPiecesData and the update methods only
        // replace their vertices.
        allTexturedPiecesBufferObjects.setIndices(allTexturedPiecesIndexes.asShortBuffer())
        allPiecesShadowBufferObjects.setIndices(allPiecesShadowIndexes.asShortBuffer())
        allPiecesCoverShadowBufferObjects.setIndices(allPiecesCoverShadowIndexes.asShortBuffer())
        lastPieceBufferObjects.setIndices(lastPieceIndexes.asShortBuffer())
    }

    /**
     * Apply visibility to all numbers in the field.
     */
    fun applyNumberVisibility(maskedNumbers: List<Int>, hintedNumbers: List<Int>) {
        val backgroundIndexList = mutableListOf<PieceData>()
        for (pieceData in pieceDataList) {
            // A number is shown unless masked, and a hint overrides a mask: masked [3, 5] with
            // hinted [5] hides only 3. initPiecesData applies the same rule.
            if (!maskedNumbers.contains(pieceData.number) || hintedNumbers.contains(pieceData.number)) {
                backgroundIndexList.add(pieceData)
            }
        }
        val tlBackground = mutableListOf<ShortArray>()
        for (item in backgroundIndexList) {
            tlBackground.add(item.numberBackgroundIndexes)
        }
        // Only indices change: the stored index arrays already point at absolute vertex positions,
        // because vertices for every piece, masked or not, stay in the buffers.
        allPiecesNumberBackgroundIndexes = tlBackground.flattenShorts()
        allPiecesNumberBackgroundBufferObjects.setIndices(allPiecesNumberBackgroundIndexes.asShortBuffer())

        val tlNumbers = mutableListOf<ShortArray>()
        for (item in backgroundIndexList) {
            tlNumbers.add(item.numberIndexes)
        }
        allPiecesNumberIndexes = tlNumbers.flattenShorts()
        allPiecesNumberBufferObjects.setIndices(allPiecesNumberIndexes.asShortBuffer())
    }

    /**
     * Change number and screw alpha.
     */
    fun changeNumberAndScrewAlpha(targetPieceNumbers: Set<Int>, alpha: Float) {
        // Alpha is set through PieceData on matching numbers only; numbers with no piece are
        // ignored.
        val targetPieceDataList = pieceDataList.filter { it.number in targetPieceNumbers }
        for (targetPieceData in targetPieceDataList) {
            targetPieceData.setNumberBackgroundAlpha(alpha)
            targetPieceData.setNumberAlpha(alpha)
            targetPieceData.setScrewsAlpha(alpha)
        }

        // Each layer is rebuilt from all pieces, not only the targets, in pieceDataList order so
        // the vertex offsets baked into the index arrays still line up.
        allPiecesNumberBackgroundBufferObjects.updateVertices(
            pieceDataList.map { it.numberBackgroundVertices }.flatten().asFloatBuffer()
        )
        allPiecesNumberBufferObjects.updateVertices(
            pieceDataList.map { it.numberVertices }.flatten().asFloatBuffer()
        )
        // mapNotNull keeps only pinned pieces, in the same order screwsList was filled in
        // initPiecesData, so the screw indexes stay valid.
        allScrewBufferObjects.updateVertices(
            pieceDataList.mapNotNull { it.screwsVertices }.flatten().asFloatBuffer()
        )
    }

    /**
     * Change pieces cover shadow alpha.
     */
    fun changePiecesCoverShadow(targetPieceNumbers: Set<Int>, alpha: Float) {
        val targetPieceDataList = pieceDataList.filter { it.number in targetPieceNumbers }
        for (targetPieceData in targetPieceDataList) {
            targetPieceData.setCoverShadowAlpha(alpha)
        }
        // Cover quads start at alpha 0, so raising alpha here darkens the targeted pieces.
        allPiecesCoverShadowBufferObjects.updateVertices(pieceDataList.map { it.coverShadowVertices }
            .flatten().asFloatBuffer())
    }

    /**
     * Change pieces shadow alpha.
     */
    fun changeShadowAlpha(targetPieceNumbers: Set<Int>, alpha: Float) {
        val targetPieceDataList = pieceDataList.filter { it.number in targetPieceNumbers }
        for (targetPieceData in targetPieceDataList) {
            targetPieceData.setShadowAlpha(alpha)
        }
        // Re-uploaded in pieceDataList order to match the 16-vertices-per-piece shadow indices.
        allPiecesShadowBufferObjects.updateVertices(pieceDataList.map { it.shadowVertices }
            .flatten().asFloatBuffer())
    }

    /**
     * The puzzle image is sampled as a size by size grid, the numbers image as ten digit cells
     * across, and the screw image whole on each screw quad.
     */
    fun createTexture(puzzleBitmap: Bitmap, numbersBitmap: Bitmap, screwBitmap: Bitmap) {
        texture = Texture(puzzleBitmap)
        numberTexture = Texture(numbersBitmap)
        screwTexture = Texture(screwBitmap)
    }

    /**
     * Layers go bottom to top: tiles and last piece, bevel shadows, badge backgrounds, digits and
     * screws, then cover shadows, so a raised cover shadow also dims digits and screws. Before
     * resizeLastPiece the last-piece quad has every position at 0 and covers no area.
     */
    fun draw(mvpMatrix: FloatArray, drawNumberLayer: Boolean) {
        textureShader.use {
            setMvpMatrix(mvpMatrix)
            texture?.let {
                // The index buffer holds size*size quads; only the first pieceDataList.size are
                // drawn, which leaves out blank cells.
                drawTextured(it, allTexturedPiecesBufferObjects, pieceDataList.size * 6)
                drawTextured(it, lastPieceBufferObjects, lastPieceIndexes.size)
            }
        }

        simpleShader.use {
            setMvpMatrix(mvpMatrix)
            // 24 indices per piece: four strips of two triangles.
            drawColored(allPiecesShadowBufferObjects, pieceDataList.size * 24)
            // drawNumberLayer false hides badges and digits, while screws are still drawn.
            if (drawNumberLayer) {
                drawColored(allPiecesNumberBackgroundBufferObjects, allPiecesNumberBackgroundIndexes.size)
            }
        }

        coloredTextureShader.use {
            setMvpMatrix(mvpMatrix)
            if (drawNumberLayer) {
                numberTexture?.let {
                    drawTexturedColored(it, allPiecesNumberBufferObjects, allPiecesNumberIndexes.size, true)
                }
            }
            screwTexture?.let { drawTexturedColored(it, allScrewBufferObjects, allScrewIndexes.size, true) }
        }

        simpleShader.use {
            setMvpMatrix(mvpMatrix)
            drawColored(allPiecesCoverShadowBufferObjects, pieceDataList.size * 6)
        }
    }

    /**
     * Builds the geometry of all pieces from the 2D list of pieces and writes it to the BufferObjects.
     */
    fun initPiecesData(
        renderInfo: PieceRenderInfo, pieces: List<List<Piece>>, maskedNumbers: List<Int>, hintedNumbers: List<Int>,
    ) {
        val topLeftX = renderInfo.left
        val topLeftY = renderInfo.top
        val pieceSize = renderInfo.pieceSize

        // Each image cell is 1/size wide in texture space; 0.25 for size 4.
        val textStep = 1f / size

        // Bevel strip width and screw inset; 0.01 for pieceSize 0.4.
        val pieceShadowThickness = pieceSize / 40f
        // Badge side is 25% of pieceSize for size 3–4, 33% for 5–6 and 50% otherwise, including
        // sizes below 3.
        val numberSize = if (3 <= size && size < 5) {
            0.25f * pieceSize
        } else if (5 <= size && size < 7) {
            0.33f * pieceSize
        } else {
            0.5f * pieceSize
        }
        val halfNumberSize = 0.5f * numberSize
        // Screw side by the same tiers: 16%, 20% and 25% of pieceSize.
        val screwOffsetFromTop = if (3 <= size && size < 5) {
            0.16f * pieceSize
        } else if (5 <= size && size < 7) {
            0.2f * pieceSize
        } else {
            0.25f * pieceSize
        }

        // Rebuilt from scratch; earlier PieceData is dropped, so later move, alpha and scale calls
        // see only this board.
        pieceDataList.clear()

        val texturedList = mutableListOf<FloatArray>()
        val shadowList = mutableListOf<FloatArray>()
        val numberBackgroundList = mutableListOf<FloatArray>()
        val numberBackgroundIndexList = mutableListOf<ShortArray>()
        val numberList = mutableListOf<FloatArray>()
        val numberIndexList = mutableListOf<ShortArray>()
        val screwsList = mutableListOf<FloatArray>()
        val screwsIndexList = mutableListOf<ShortArray>()
        val coverShadowBufferObjectsList = mutableListOf<FloatArray>()

        // First vertex of the next mesh in each buffer: currentIndex for digits (8 per piece),
        // indexBackground for badges (4 per piece), indexScrew for screws (16 per pinned piece).
        var currentIndex = 0
        var indexBackground = 0
        var indexScrew = 0

        for ((lineIndex, line) in pieces.withIndex()) {
            for ((itemIndex, item) in line.withIndex()) {
                if (item is NumberPiece) {
                    // The number picks the piece's home cell in the image: n maps to column
                    // (n-1)%size, row (n-1)/size. Size 4, number 6 gives column 1, row 1 and
                    // texture range 0.25..0.5 on both axes.
                    val x = item.number - 1

                    val textX = (x % size).toFloat()
                    val textY = (x / size).toFloat()

                    // Position comes from the cell the piece occupies now, not its number. y drops
                    // row by row, so y0 is the top edge and y1 the bottom.
                    val x0 = topLeftX + itemIndex * pieceSize
                    val x1 = x0 + pieceSize
                    val y0 = topLeftY - lineIndex * pieceSize
                    val y1 = y0 - pieceSize


                    // x y z tx ty
                    val pieceVertices = floatArrayOf(
                        x0, y0, 0f, textStep * textX, textStep * textY,
                        x0, y1, 0f, textStep * textX, textStep * (textY + 1),
                        x1, y1, 0f, textStep * (textX + 1), textStep * (textY + 1),
                        x1, y0, 0f, textStep * (textX + 1), textStep * textY,
                    )
                    // Vertices run top-left, bottom-left, bottom-right, top-right, matching the
                    // 0,1,2,0,2,3 indices from init.
                    texturedList.add(pieceVertices)

                    // Inner rectangle inset by the shadow thickness; each strip is a trapezoid
                    // between the outer edge and this rectangle.
                    val X0 = x0 + pieceShadowThickness
                    val X1 = x1 - pieceShadowThickness
                    val Y0 = y0 - pieceShadowThickness
                    val Y1 = y1 + pieceShadowThickness

                    // x y z r g b a
                    val pieceShadowVertices = floatArrayOf(
                        // next is left shadow
                        x0, y0, 0f, 1f, 1f, 1f, 0.25f,
                        x0, y1, 0f, 1f, 1f, 1f, 0.25f,
                        X0, Y1, 0f, 1f, 1f, 1f, 0.25f,
                        X0, Y0, 0f, 1f, 1f, 1f, 0.25f,
                        // next is bottom shadow
                        X0, Y1, 0f, 0f, 0f, 0f, 0.35f,
                        x0, y1, 0f, 0f, 0f, 0f, 0.35f,
                        x1, y1, 0f, 0f, 0f, 0f, 0.35f,
                        X1, Y1, 0f, 0f, 0f, 0f, 0.35f,
                        // next is right shadow
                        X1, Y0, 0f, 0f, 0f, 0f, 0.25f,
                        X1, Y1, 0f, 0f, 0f, 0f, 0.25f,
                        x1, y1, 0f, 0f, 0f, 0f, 0.25f,
                        x1, y0, 0f, 0f, 0f, 0f, 0.25f,
                        // next is top shadow
                        x0, y0, 0f, 1f, 1f, 1f, 0.35f,
                        X0, Y0, 0f, 1f, 1f, 1f, 0.35f,
                        X1, Y0, 0f, 1f, 1f, 1f, 0.35f,
                        x1, y0, 0f, 1f, 1f, 1f, 0.35f,
                    )
                    // Left and top strips are white, bottom and right black, giving a lit top-left
                    // edge and a shaded bottom-right one; top and bottom use alpha 0.35, the sides
                    // 0.25.
                    shadowList.add(pieceShadowVertices)

                    // Note: number background covers partially the movable pieces
                    val center = (y0 + y1) / 2f
                    // width holds the horizontal midpoint and center the vertical one; the badge
                    // is a numberSize square around that point, passed with the lower y as
                    // topLeftY and the upper y as bottomRightY.
                    val width = (x0 + x1) / 2f

                    val numberBgData = createNumberMesh(
                        item,
                        width - halfNumberSize,
                        center - halfNumberSize,
                        width + halfNumberSize,
                        center + halfNumberSize,
                        indexBackground,
                        currentIndex
                    )
                    numberBackgroundList.add(numberBgData.backgroundVertices)
                    numberList.add(numberBgData.numberVertices)

                    // Vertices are kept for every piece but indices only for visible numbers, so
                    // applyNumberVisibility can later toggle badges by swapping indices alone.
                    if (!maskedNumbers.contains(item.number) || hintedNumbers.contains(item.number)) {
                        numberBackgroundIndexList.add(numberBgData.backgroundIndexes)
                        numberIndexList.add(numberBgData.numberIndexes)
                    }

                    // Counters advance even for masked numbers because their vertices are still in
                    // the buffers.
                    indexBackground += 4
                    currentIndex += 8

                    var screwsVertices: FloatArray? = null
                    var screwsIndexes: ShortArray? = null
                    if (item.isPinned) {
                        // Arguments are left, bottom, right, top in y-up coordinates.
                        val screwData = createScrewMesh(
                            x0, y1, x1, y0, pieceShadowThickness, screwOffsetFromTop, indexScrew
                        )
                        screwsVertices = screwData.screwVertices
                        screwsList.add(screwsVertices)
                        screwsIndexList.add(screwData.screwIndexes)
                        screwsIndexes = screwData.screwIndexes

                        val offset = screwData.screwVertices
                        // createScrewMesh always returns 16 vertices, so this adds 16 for each
                        // pinned piece.
                        indexScrew += if (offset.isEmpty()) 0 else 16 // 4 screws * 4 vertices

                    } // end of screws

                    // cover shadow
                    val coverShadowVertices = floatArrayOf(
                        x0, y0, 0f, 0f, 0f, 0f, 0f,
                        x0, y1, 0f, 0f, 0f, 0f, 0f,
                        x1, y1, 0f, 0f, 0f, 0f, 0f,
                        x1, y0, 0f, 0f, 0f, 0f, 0f
                    )
                    // Black at alpha 0, so it shows nothing until changePiecesCoverShadow raises
                    // alpha.
                    coverShadowBufferObjectsList.add(coverShadowVertices)

                    // Receives the arrays just added to the layer lists, plus the badge and digit
                    // index arrays that applyNumberVisibility reuses.
                    val pieceData = PieceData(
                        item.number,
                        pieceVertices,
                        pieceShadowVertices,
                        numberBgData.backgroundVertices,
                        numberBgData.backgroundIndexes,
                        numberBgData.numberVertices,
                        numberBgData.numberIndexes,
                        screwsVertices,
                        screwsIndexes,
                        coverShadowVertices
                    )
                    pieceDataList.add(pieceData)

                } else if (item is BlankPiece) {
                    // Blank piece has no geometry.
                }
            }
        }

        // Every layer is uploaded in pieceDataList order, matching the quad offsets prebuilt in
        // init.
        allTexturedPiecesBufferObjects.setVertices(texturedList.flatten().asFloatBuffer())
        allPiecesShadowBufferObjects.setVertices(shadowList.flatten().asFloatBuffer())
        allPiecesNumberBackgroundBufferObjects.setVertices(numberBackgroundList.flatten().asFloatBuffer())
        allPiecesNumberBackgroundIndexes = numberBackgroundIndexList.flattenShorts()
        allPiecesNumberBackgroundBufferObjects.setIndices(allPiecesNumberBackgroundIndexes.asShortBuffer())
        allPiecesNumberBufferObjects.setVertices(numberList.flatten().asFloatBuffer())
        allPiecesNumberIndexes = numberIndexList.flattenShorts()
        allPiecesNumberBufferObjects.setIndices(allPiecesNumberIndexes.asShortBuffer())

        // Last piece shows the bottom right cell of the texture; its position is set in resizeLastPiece
        lastPieceVertices = floatArrayOf(
            0f, 0f, 0f, (size - 1) * textStep, (size - 1) * textStep,
            0f, 0f, 0f, (size - 1) * textStep, size * textStep,
            0f, 0f, 0f, size * textStep, size * textStep,
            0f, 0f, 0f, size * textStep, textStep * (size - 1),
        )
        // Texture range is the bottom-right cell, 0.75..1.0 on both axes for size 4; positions
        // stay 0 until resizeLastPiece.
        lastPieceBufferObjects.setVertices(lastPieceVertices.asFloatBuffer())

        // Screws
        allScrewBufferObjects.setVerticesDynamic(screwsList.flatten().asFloatBuffer())
        // Covers only pinned pieces; its size, 24 per pinned piece, is the screw draw count.
        allScrewIndexes = screwsIndexList.flattenShorts()
        allScrewBufferObjects.setIndices(allScrewIndexes.asShortBuffer())

        allPiecesCoverShadowBufferObjects.setVertices(coverShadowBufferObjectsList.flatten().asFloatBuffer())
    }

    /**
     * Move target pieces to additional offset in OpenGL coordinates.
     */
    fun movePieces(targetPieces: Set<NumberPiece>, offsetX: Float, offsetY: Float) {
        // Pieces match by number only, not by instance.
        val targetPieceDataList = pieceDataList.filter { pd ->
            val containsPiece = targetPieces.any { tp -> tp.number == pd.number }
            if (containsPiece) true else false
        }

        for (targetPieceData in targetPieceDataList) {
            targetPieceData.offset(offsetX, offsetY)
        }

        // Offsets add to current positions through PieceData; whole layers are re-uploaded so
        // untouched pieces keep their place in the buffers.
        allTexturedPiecesBufferObjects.updateVertices(
            pieceDataList.map { it.vertices }.flatten().asFloatBuffer()
        )
        allPiecesShadowBufferObjects.updateVertices(
            pieceDataList.map { it.shadowVertices }.flatten().asFloatBuffer()
        )
        allPiecesNumberBackgroundBufferObjects.updateVertices(
            pieceDataList.map { it.numberBackgroundVertices }.flatten().asFloatBuffer()
        )
        allPiecesNumberBufferObjects.updateVertices(
            pieceDataList.map { it.numberVertices }.flatten().asFloatBuffer()
        )
    }

    /**
     * Places the last piece with the given side length at the center of the bottom right cell.
     */
    fun resizeLastPiece(renderInfo: PieceRenderInfo, puzzleContentWidth: Float) {
        val bottomRightX = renderInfo.right
        val bottomRightY = renderInfo.bottom

        // Center of the bottom-right cell; bottom plus half moves up because y grows upward. Right
        // 1, bottom -1 and pieceSize 0.4 give (0.8, -0.8).
        val xCenter = bottomRightX - (renderInfo.pieceSize / 2f)
        val yCenter = bottomRightY + (renderInfo.pieceSize / 2f)

        // A square of side puzzleContentWidth around that center; with 0.2 it spans x 0.7..0.9 and
        // y -0.9..-0.7.
        val lx0 = xCenter - puzzleContentWidth / 2f
        val ly1 = yCenter + puzzleContentWidth / 2f
        val lx1 = xCenter + puzzleContentWidth / 2f
        val ly0 = yCenter - puzzleContentWidth / 2f

        // Texture coordinates are floats 3 and 4 of each five-float vertex from initPiecesData; on
        // the empty initial array this indexing throws, so initPiecesData must run first. Vertex
        // order stays top-left, bottom-left, bottom-right, top-right.
        lastPieceVertices = floatArrayOf(
            lx0, ly1, 0f, lastPieceVertices[0 * 5 + 3], lastPieceVertices[0 * 5 + 4],
            lx0, ly0, 0f, lastPieceVertices[1 * 5 + 3], lastPieceVertices[1 * 5 + 4],
            lx1, ly0, 0f, lastPieceVertices[2 * 5 + 3], lastPieceVertices[2 * 5 + 4],
            lx1, ly1, 0f, lastPieceVertices[3 * 5 + 3], lastPieceVertices[3 * 5 + 4],
        )
        lastPieceBufferObjects.updateVertices(lastPieceVertices.asFloatBuffer())
    }

    /**
     * Scale texture data of number piece and scale its background.
     */
    fun scaleNumber(pieceNumber: Int, scaleRate: Float) {
        // Scaling goes through PieceData; only the badge and digit layers are re-uploaded.
        val targetPieceDataList = pieceDataList.filter { it.number == pieceNumber }
        for (targetPieceData in targetPieceDataList) {
            targetPieceData.scaleNumber(scaleRate)
            targetPieceData.scaleNumberBackground(scaleRate)
        }

        allPiecesNumberBackgroundBufferObjects.updateVertices(
            pieceDataList.map { it.numberBackgroundVertices }.flatten().asFloatBuffer()
        )
        allPiecesNumberBufferObjects.updateVertices(
            pieceDataList.map { it.numberVertices }.flatten().asFloatBuffer()
        )
    }

    companion object {
        /**
         * Ratio of a digit's width in the number texture atlas.
         */
        private const val NUMBER_ATLAS_ASPECT_RATIO = 0.8f
        /**
         * Width of one digit cell in the numbers texture: digit d spans u d*0.1 to d*0.1+0.1.
         */
        private const val NUMBER_ATLAS_STEP = 0.1f

        /**
         * Horizontal distance between the two digits relative to the digit width.
         */
        private const val NUMBER_KERNING_RATIO = 0.975f

        /**
         * Creates the number background quad and the two digit quads of the given piece.
         *
         * @param number the piece whose number is drawn
         * @param previousIndex the first vertex index of the background quad
         * @param previousTrioIndex the first vertex index of the digit quads
         * @return the PieceNumberData that contains vertices and indexes.
         */
        private fun createNumberMesh(
            number: NumberPiece,
            topLeftX: Float,
            topLeftY: Float,
            bottomRightX: Float,
            bottomRightY: Float,
            previousIndex: Int,
            previousTrioIndex: Int,
        ): PieceNumberData {
            // Badge is white at alpha 0.7.
            val numberBackgroundAlpha = 0.7f

            // x y z r g b a
            val numberBackgroundVertices = floatArrayOf(
                topLeftX, bottomRightY, 0f, 1f, 1f, 1f, numberBackgroundAlpha,
                topLeftX, topLeftY, 0f, 1f, 1f, 1f, numberBackgroundAlpha,
                bottomRightX, topLeftY, 0f, 1f, 1f, 1f, numberBackgroundAlpha,
                bottomRightX, bottomRightY, 0f, 1f, 1f, 1f, numberBackgroundAlpha,
            )
            // previousIndex shifts the quad to this piece's four-vertex slot in the badge buffer.
            val numberBackgroundIndexes = intArrayOf(
                0, 1, 2,
                0, 2, 3,
            ).map { (it + previousIndex).toShort() }.toShortArray()

            // numberWidth equals the badge side; a quarter of it pads each side, leaving half the
            // side as digit height.
            val numberWidth = bottomRightX - topLeftX
            val numberPaddingByY = numberWidth / 4f
            val numberPaddingByX = numberPaddingByY

            val numberSquareX0 = topLeftX + (numberWidth * 0.5f)
            val numberSquareY0 = bottomRightY - numberPaddingByY
            val numberSquareY1 = topLeftY + numberPaddingByY
            // Each digit is 0.8 as wide as it is tall. Width 0.125 gives padding 0.03125, height
            // 0.0625, digit width 0.05 and gap 0.04875.
            val numberSquareX = (numberWidth - 2 * numberPaddingByX) * NUMBER_ATLAS_ASPECT_RATIO
            val gap = NUMBER_KERNING_RATIO * numberSquareX
            // The tens quad spans center-gap to center-gap+digit width and the units quad mirrors
            // it; with the numbers above they span c-0.04875..c+0.00125 and c-0.00125..c+0.04875,
            // overlapping by 0.0025 at the center.
            val numberSquareX10 = numberSquareX0 - gap
            val numberSquareX11 = numberSquareX10 + numberSquareX
            val numberSquareX20 = numberSquareX0 + gap
            val numberSquareX21 = numberSquareX20 - numberSquareX

            // Tens digit picks its atlas cell: 12 gives u 0.1..0.2, and the units 2 gives
            // 0.2..0.3. Numbers below 10 put cell 0 on the tens quad.
            val numberU0 = floor(number.number / 10f).toInt() * NUMBER_ATLAS_STEP
            val numberU1 = numberU0 + NUMBER_ATLAS_STEP
            val numberX = number.number % 10
            val numberU20 = numberX * NUMBER_ATLAS_STEP
            val numberU21 = numberU20 + NUMBER_ATLAS_STEP

            // x y z r g b a tx ty
            val numberVertices = floatArrayOf(
                numberSquareX10, numberSquareY0, 0f, 0f, 0f, 0f, 1f, numberU0, 0f,  // 0
                numberSquareX10, numberSquareY1, 0f, 0f, 0f, 0f, 1f, numberU0, 1f,  // 1
                numberSquareX11, numberSquareY1, 0f, 0f, 0f, 0f, 1f, numberU1, 1f,  // 2
                numberSquareX11, numberSquareY0, 0f, 0f, 0f, 0f, 1f, numberU1, 0f,  // 3
                numberSquareX21, numberSquareY0, 0f, 0f, 0f, 0f, 1f, numberU20, 0f, // 4
                numberSquareX21, numberSquareY1, 0f, 0f, 0f, 0f, 1f, numberU20, 1f, // 5
                numberSquareX20, numberSquareY1, 0f, 0f, 0f, 0f, 1f, numberU21, 1f, // 6
                numberSquareX20, numberSquareY0, 0f, 0f, 0f, 0f, 1f, numberU21, 0f, // 7
            )

            // Vertices 0–3 are the tens quad and 4–7 the units quad, black at full alpha, with v 0
            // on the upper edge as in the tile texture; previousTrioIndex shifts them to this
            // piece's eight-vertex slot.
            val numberIndexes = intArrayOf(
                0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7
            ).map { (it + previousTrioIndex).toShort() }.toShortArray()

            return PieceNumberData(
                numberBackgroundVertices,
                numberBackgroundIndexes,
                numberVertices,
                numberIndexes
            )
        }

        /**
         * Creates the four corner screws of a pinned piece.
         *
         * @param pieceShadowThickness inset of the screws from the piece edge
         * @param screwOffset screw size
         * @param previousIndex the first vertex index of the screw quads
         * @return the PieceScrewsData that contains vertices and indexes.
         */
        private fun createScrewMesh(
            topLeftX: Float,
            topLeftY: Float,
            bottomRightX: Float,
            bottomRightY: Float,
            pieceShadowThickness: Float,
            screwOffset: Float,
            previousIndex: Int,
        ): PieceScrewsData {
            // Callers pass the lower y as topLeftY and the upper y as bottomRightY, so top here is
            // the upper edge inset by the shadow thickness.
            val top = bottomRightY - pieceShadowThickness
            val left = topLeftX + pieceShadowThickness
            val right = bottomRightX - pieceShadowThickness
            val bottom = topLeftY + pieceShadowThickness

            // Each screw is a square of side screwOffset tucked into one corner of the inset
            // rectangle; pieceSize 0.4 at size 4 gives inset 0.01 and side 0.064.
            val topInner = top - screwOffset
            val leftInner = left + screwOffset
            val bottomInner = bottom + screwOffset
            val rightInner = right - screwOffset

            // x y z r g b a tx ty
            val screwVertices = floatArrayOf(
                // top left screw
                left, top, 0f, 0f, 0f, 0f, 1f, 0f, 0f,
                left, topInner, 0f, 0f, 0f, 0f, 1f, 0f, 1f,
                leftInner, topInner, 0f, 0f, 0f, 0f, 1f, 1f, 1f,
                leftInner, top, 0f, 0f, 0f, 0f, 1f, 1f, 0f,
                // bottom left screw
                left, bottomInner, 0f, 0f, 0f, 0f, 1f, 0f, 0f,
                left, bottom, 0f, 0f, 0f, 0f, 1f, 0f, 1f,
                leftInner, bottom, 0f, 0f, 0f, 0f, 1f, 1f, 1f,
                leftInner, bottomInner, 0f, 0f, 0f, 0f, 1f, 1f, 0f,
                // bottom right screw
                rightInner, bottomInner, 0f, 0f, 0f, 0f, 1f, 0f, 0f,
                rightInner, bottom, 0f, 0f, 0f, 0f, 1f, 0f, 1f,
                right, bottom, 0f, 0f, 0f, 0f, 1f, 1f, 1f,
                right, bottomInner, 0f, 0f, 0f, 0f, 1f, 1f, 0f,
                // top right screw
                rightInner, top, 0f, 0f, 0f, 0f, 1f, 0f, 0f,
                rightInner, topInner, 0f, 0f, 0f, 0f, 1f, 0f, 1f,
                right, topInner, 0f, 0f, 0f, 0f, 1f, 1f, 1f,
                right, top, 0f, 0f, 0f, 0f, 1f, 1f, 0f,
            )

            // Four quads of two triangles, shifted by previousIndex to this piece's slot in the
            // shared screw buffer; each quad maps the whole screw texture from 0 to 1.
            val screwIndexes = intArrayOf(
                0, 1, 2, 0, 2, 3,
                4, 5, 6, 4, 6, 7,
                8, 9, 10, 8, 10, 11,
                12, 13, 14, 12, 14, 15
            ).map { (it + previousIndex).toShort() }.toShortArray()
            return PieceScrewsData(
                screwVertices,
                screwIndexes
            )
        }
    }
}
