/*
 * Drawer view with two children, a handle the user drags or taps and a content view that follows
 * it, moving along the vertical or horizontal axis. A touch on the handle passes from
 * onInterceptTouchEvent to onTouchEvent, which moves the handle through moveHandle and, on
 * release, hands its position and fling velocity to animateTo. animateTo picks an acceleration
 * direction and posts a frame message to animationHandler; stepAnimation advances the motion and
 * posts the next frame until the handle passes an end, where closeDrawer or openDrawer settles the
 * opened state and notifies listeners. While dragging or animating, dispatchDraw paints the
 * content from the drawing cache that prepareContent builds.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DrawerClickListener;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer.OnDrawerScrollListener;
import unnamed.DrawerHandler;
import unnamed.StyleableAttrIds;

/**
 * SlidingDrawer hides content out of the screen and allows the user to drag a handle
 * to bring the content on screen.
 *
 * A special widget composed of two children views: the handle, and the content.
 */
public class SlidingDrawer extends ViewGroup {

    private final int handleId;
    private final int contentId;
    /**
     * Extra distance added to the closed handle position, read from attribute 0; the closed end is
     * the container size minus the handle size plus this value.
     */
    private int topOffset;
    private int bottomPadding;
    private int containerWidth;
    /**
     * Set true by the constructor; when false, every axis choice below switches to x, left and
     * width.
     */
    public boolean vertical;
    private int rightPadding;
    /**
     * Container size from the last onLayout, reused by moveHandle and prepareContent where no
     * measure spec is at hand.
     */
    private int containerHeight;
    /**
     * Cap for the cross-axis part of the release velocity in onTouchEvent; the along-axis part is
     * not capped.
     */
    private final int maxVelocity;
    private final int flingThreshold; // how fast the user has to fling the drawer to
    // trigger the drawer animation.
    private final int velocityUnits;
    /**
     * Signed animation speed that stepAnimation multiplies by elapsed seconds; positive values
     * move the handle toward the closed end.
     */
    private float velocity;
    /**
     * Handle position when fully open, read from attribute 1; moveHandle never places the handle
     * before it, and content is laid out just past it.
     */
    private int minOffset;
    /**
     * Distance from the handle's leading edge to the finger at ACTION_DOWN, subtracted on each
     * move so the handle keeps its grab point.
     */
    private int touchOffset;
    /**
     * Release speed above which animateTo picks the direction from the fling alone, whatever the
     * handle position.
     */
    private final int snapVelocity;
    private final int maxAnimVelocity; // the max velocity animating the drawer
    private final int edgeSlop; // pixel slop near the edge of the drawer handle, that triggers the drawer when tapped
    
    private boolean tracking; // whether the user is holding onto the drawer
    private boolean animated;
    private boolean locked;
    private boolean animating; // true while the drawer opens or closes with an animation
    public boolean opened; // true if the drawer is opened
    private VelocityTracker velocityTracker;

    private boolean soundEnabled;
    private View content;
    public View handle;
    private int handleHeight;
    private int handleWidth;
    private long animStartTime; // used to calculate animation offsets
    private long nextFrameTime; // used to schedule the next animation event
    /**
     * Float position so sub-pixel steps accumulate across frames; moveHandle receives it truncated
     * to int.
     */
    private float position; // current handle position during the animation
    /**
     * Set by animateTo and beginDrag: +maxAnimVelocity drives the handle toward closed,
     * -maxAnimVelocity toward open.
     */
    private float acceleration;
    /**
     * Scratch rects reused by the touch and move paths instead of allocating per event.
     */
    private final Rect handleRect = new Rect();
    private final Rect invalidRect = new Rect();
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;
    private OnDrawerScrollListener scrollListener;
    /**
     * Receives the frame messages with what = 1000 posted by animateTo and stepAnimation;
     * removeMessages(1000) cancels pending frames.
     */
    private final Handler animationHandler = new DrawerHandler(this, (byte) 0);

    /**
     * Create a new SlidingDrawer from a XML layout file. The drawer will
     * inherit all attreibutes of {@link android.view.ViewGroup}. 
     * 
     * @param context The application's environment.
     * @param attrs The attributes defined in XML.
     */
    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index: 0 topOffset, 1 minOffset, 2 sound, 3 animated, 4 handle
        // id, 5 content id.
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrIds.SlidingDrawer, defStyle, 0);

        vertical = true;
        topOffset = (int) a.getFloat(0, 0);
        minOffset = (int) a.getFloat(1, 0);
        soundEnabled = a.getBoolean(2, true);
        animated = a.getBoolean(3, true);
        
        handleId = a.getResourceId(4, 0);
        // A resource id of 0 means the attribute was absent; onFinishInflate needs both ids to
        // find the children.
        if (handleId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }

        contentId = a.getResourceId(5, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }

        // Converts dp constants to pixels, rounding to nearest: with density 2.0, edgeSlop is
        // (int) 12.5 = 12, flingThreshold 200, maxVelocity 300, snapVelocity 400, maxAnimVelocity
        // 4000 and velocityUnits 2000.
        float density = getResources().getDisplayMetrics().density;
        edgeSlop = (int) (density * 6.0f + 0.5f);
        flingThreshold = (int) (density * 100.0f + 0.5f);
        maxVelocity = (int) (density * 150.0f + 0.5f);
        snapVelocity = (int) (density * 200.0f + 0.5f);
        maxAnimVelocity = (int) (density * 2000.0f + 0.5f);
        velocityUnits = (int) (density * 1000.0f + 0.5f);

        a.recycle();

        setAlwaysDrawnWithCacheEnabled(false);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children exist only after inflation, so the handle and content are resolved here; content
     * starts GONE, matching opened starting false.
     */
    @Override
    protected void onFinishInflate() {
        handle = findViewById(handleId);
        if (handle == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to" +
                    " an existing child.");
        }
        handle.setOnClickListener(new DrawerClickListener(this, (byte) 0));

        content = findViewById(contentId);
        if (content == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an" +
                    " existing child.");
        }
        content.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content size is derived from the spec sizes, so both must carry a size.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = this.handle;
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        // Vertically the content gets the full width and the height left after the handle and
        // minOffset, e.g. 800 - 60 - 0 = 740.
        if (vertical) {
            int height = heightSpecSize - handle.getMeasuredHeight() - minOffset;
            content.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int width = widthSpecSize - handle.getMeasuredWidth() - minOffset;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * The handle is drawn first; content is drawn during drag or animation from its cached bitmap
     * at the handle's trailing edge, otherwise only when open.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        final View handle = this.handle;
        final boolean vertical = this.vertical;

        drawChild(canvas, handle, drawingTime);

        final boolean isTracking = tracking || animating;

        if (isTracking) {
            final Bitmap cache = content.getDrawingCache();
            if (cache != null) {
                if (vertical) {
                    canvas.drawBitmap(cache, 0, handle.getBottom(), null);
                } else {
                    canvas.drawBitmap(cache, handle.getRight(), 0, null);
                }
            } else {
                // Content is laid out at minOffset + handleHeight, so translating by handle top
                // minus minOffset puts it exactly at the handle's bottom edge.
                canvas.save();
                canvas.translate(vertical ? 0 : handle.getLeft() - minOffset,
                        vertical ? handle.getTop() - minOffset : 0);
                drawChild(canvas, content, drawingTime);
                canvas.restore();
            }
        } else if (opened) {
            drawChild(canvas, content, drawingTime);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A layout pass during a drag would reset the handle to its resting position, so it is
        // skipped.
        if (tracking) {
            return;
        }

        final int width = r - l;
        final int height = b - t;
        containerWidth = width;
        containerHeight = height;

        final View handle = this.handle;

        int handleWidth = handle.getMeasuredWidth();
        int handleHeight = handle.getMeasuredHeight();

        int handleLeft;
        int handleTop;

        final View content = this.content;

        // The handle is centred across the axis; open puts it at minOffset, closed at height -
        // handleHeight + topOffset, e.g. 800 - 60 + 0 = 740. Content is always laid out at its
        // open place and dispatchDraw shifts it.
        if (vertical) {
            handleLeft = (width - handleWidth) / 2;

            if (opened) {
                handleTop = minOffset;
            } else {
                handleTop = height - handleHeight + topOffset;
            }
            content.layout(0, minOffset + handleHeight, content.getMeasuredWidth(),
                    minOffset + handleHeight + content.getMeasuredHeight());
        } else {
            if (opened) {
                handleLeft =  minOffset;
            } else {
                handleLeft = width - handleWidth + topOffset;
            }

            handleTop = (height - handleHeight) / 2;
            content.layout(minOffset + handleWidth, 0, minOffset + handleWidth + content.getMeasuredWidth(),
                    content.getMeasuredHeight());
        }

        handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
        // Cached sizes used by the bounds in moveHandle, animateTo and onTouchEvent.
        this.handleHeight = handle.getHeight();
        this.handleWidth = handle.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }

        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        final Rect frame = handleRect;
        final View handle = this.handle;
        handle.getHitRect(frame);

        // Outside a drag, only touches inside the handle's hit rect are taken; once tracking,
        // every event is intercepted so child views lose the gesture.
        if (!tracking && !frame.contains((int) x, (int) y)) {
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // prepareContent returns early once animating is set, and beginDrag sets it for a
            // closed drawer, so the cache must be built before beginDrag runs.
            tracking = true;

            handle.setPressed(true);
            // Must be called before beginDrag()
            prepareContent();
            if (scrollListener != null) {
                scrollListener.onScrollStarted();
            }

            if (vertical) {
                final int top = this.handle.getTop();
                // Example: handle top 740 and finger y 750 give touchOffset 10, so a later move to
                // y 500 asks moveHandle for 490.
                touchOffset = (int) y - top;
                beginDrag(top);
            } else {
                final int left = this.handle.getLeft();
                touchOffset = (int) x - left;
                beginDrag(left);
            }

            velocityTracker.addMovement(event);
        }

        // Returning true for every event that gets this far sends the rest of the gesture to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked drawer consumes touches without reacting.
        if (locked) {
            return true;
        }

        if (tracking) {
            velocityTracker.addMovement(event);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    moveHandle((int) (vertical ? event.getY() : event.getX()) - touchOffset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity comes out in pixels per velocityUnits milliseconds.
                    velocityTracker.computeCurrentVelocity(velocityUnits);

                    float yVelocity = velocityTracker.getYVelocity();
                    float xVelocity = velocityTracker.getXVelocity();
                    boolean negative;

                    final boolean vertical = this.vertical;
                    // The sign comes from the along-axis component; the cross-axis component is
                    // made positive and capped at maxVelocity before hypot combines them. With
                    // density 2, yVelocity -900 and xVelocity -400 become x 300, giving -sqrt(900²
                    // + 300²) ≈ -948.7.
                    if (vertical) {
                        negative = yVelocity < 0;
                        if (xVelocity < 0) {
                            xVelocity = -xVelocity;
                        }
                        if (xVelocity > maxVelocity) {
                            xVelocity = maxVelocity;
                        }
                    } else {
                        negative = xVelocity < 0;
                        if (yVelocity < 0) {
                            yVelocity = -yVelocity;
                        }
                        if (yVelocity > maxVelocity) {
                            yVelocity = maxVelocity;
                        }
                    }

                    float velocity = (float) Math.hypot(xVelocity, yVelocity);
                    if (negative) {
                        velocity = -velocity;
                    }

                    final int top = handle.getTop();
                    final int left = handle.getLeft();

                    // A slow release with the handle within edgeSlop of the end it rests at counts
                    // as a tap: with sound on it clicks and runs a full animation through
                    // animateOpen or animateClose. Every other release lets animateTo decide from
                    // position and velocity.
                    if (Math.abs(velocity) < flingThreshold) {
                        if (vertical ? (opened && top < minOffset + edgeSlop) ||
                                (!opened && top > topOffset + containerHeight - bottomPadding - handleHeight - edgeSlop) :
                                (opened && left < minOffset + edgeSlop) ||
                                (!opened && left > topOffset + containerWidth - rightPadding - handleWidth - edgeSlop)) {
                            if (soundEnabled) {
                                playSoundEffect(SoundEffectConstants.CLICK);
                                if (opened) {
                                    animateOpen(vertical ? top : left);
                                } else {
                                    animateClose(vertical ? top : left);
                                }
                            } else {
                                animateTo(vertical ? top : left, velocity, false);
                            }
                        } else {
                            animateTo(vertical ? top : left, velocity, false);
                        }
                    } else {
                        animateTo(vertical ? top : left, velocity, false);
                    }
                }
                break;
            }
        }

        // Keeps consuming events while dragging or animating; otherwise falls back to the view's
        // default handling.
        return tracking || animating || super.onTouchEvent(event);
    }

    /**
     * Both this and animateClose start from top via beginDrag and call animateTo with changeState
     * true, so the direction follows opened alone: an open drawer accelerates toward closed and a
     * closed one toward open.
     */
    public final void animateOpen(int top) {
        beginDrag(top);
        animateTo(top, maxAnimVelocity, true);
    }

    public final void animateClose(int top) {
        beginDrag(top);
        animateTo(top, -maxAnimVelocity, true);
    }

    /**
     * Starts the settle animation from top with a signed velocity, choosing acceleration toward
     * closed (positive) or open (negative) and zeroing any starting velocity that points the other
     * way, so motion begins in the chosen direction.
     */
    private void animateTo(int top, float velocity, boolean changeState) {
        position = top;
        this.velocity = velocity;

        // An open drawer closes when forced, when flung toward closed faster than snapVelocity, or
        // when dragged more than one handle length past minOffset without a fast fling back;
        // otherwise it snaps open again.
        if (opened) {
            if (changeState || velocity > snapVelocity ||
                    (top > minOffset + (vertical ? handleHeight : handleWidth) &&
                            velocity > -snapVelocity)) {
                acceleration = maxAnimVelocity;
                if (this.velocity < 0) {
                    this.velocity = 0;
                }
            } else {
                acceleration = -maxAnimVelocity;
                if (this.velocity > 0) {
                    this.velocity = 0;
                }
            }
        } else {
            // A closed drawer stays closed when not forced and either flung toward closed fast or
            // released past the middle without a fast fling toward open. With height 800 and
            // snapVelocity 400, top 300 and velocity 0 fail both tests, so acceleration is
            // negative and it opens.
            if (!changeState &&
                    (velocity > snapVelocity ||
                            (top > (vertical ? getHeight() : getWidth()) / 2 &&
                                    velocity > -snapVelocity))) {
                acceleration = maxAnimVelocity;
                if (this.velocity < 0) {
                    this.velocity = 0;
                }
            } else {
                acceleration = -maxAnimVelocity;
                if (this.velocity > 0) {
                    this.velocity = 0;
                }
            }
        }

        // Frames are scheduled 16 ms apart on uptimeMillis; pending 1000 messages are removed
        // first so only one frame chain runs.
        animStartTime = SystemClock.uptimeMillis();
        nextFrameTime = animStartTime + 16;
        animating = true;
        animationHandler.removeMessages(1000);
        animationHandler.sendMessageAtTime(animationHandler.obtainMessage(1000), nextFrameTime);
        // Control passes from the finger to the animation here: pressed state, tracking and the
        // velocity tracker all end.
        handle.setPressed(false);
        tracking = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Every gesture or forced animation begins with a fresh VelocityTracker.
     */
    private void beginDrag(int position) {
        tracking = true;

        velocityTracker = VelocityTracker.obtain();

        final boolean opened = this.opened;
        if (!opened) {
            // The drawer is currently closed, so let's initialize the animation values
            // accordingly: the acceleration and the velocity are positive, and
            // the position maxed out to the height of the drawer.
            acceleration = maxAnimVelocity;
            velocity = snapVelocity;
            this.position = topOffset + (vertical ? getHeight() - handleHeight : getWidth() - handleWidth);
            // The handle is pinned at the closed position topOffset + size - handleSize, and
            // animating is set, which makes later prepareContent calls return early.
            moveHandle((int) this.position);
            animating = true;
            animationHandler.removeMessages(1000);
            animStartTime = SystemClock.uptimeMillis();
            nextFrameTime = animStartTime + 16;
            animating = true;
        } else {
            // An open drawer cancels any running frame chain and jumps the handle to the given
            // position.
            if (animating) {
                animating = false;
                animationHandler.removeMessages(1000);
            }
            moveHandle(position);
        }
    }

    /**
     * Moves the handle along the axis, clamped between minOffset and the closed end topOffset +
     * container size - padding - handle size; -10001 and -10002 pin it to the open or closed end
     * without clamping and redraw the whole view.
     */
    private void moveHandle(int position) {
        final View handle = this.handle;

        if (vertical) {
            if (position == -10001) {
                // Frozen top
                handle.offsetTopAndBottom(minOffset - handle.getTop());
                invalidate();
            } else if (position == -10002) {
                // Frozen bottom
                handle.offsetTopAndBottom(topOffset + containerHeight - bottomPadding - handleHeight - handle.getTop());
                invalidate();
            } else {
                final int top = handle.getTop();
                int deltaY = position - top;
                if (position < minOffset) {
                    deltaY = minOffset - top;
                } else if (deltaY > topOffset + containerHeight - bottomPadding - handleHeight - top) {
                    deltaY = topOffset + containerHeight - bottomPadding - handleHeight - top;
                }
                handle.offsetTopAndBottom(deltaY);

                final Rect frame = handleRect;
                final Rect region = invalidRect;

                handle.getHitRect(frame);
                region.set(frame);

                // Only the bounding box of the new handle rect, the old handle rect and the
                // content strip below the old position is invalidated.
                region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
                region.union(0, frame.bottom - deltaY, getWidth(),
                        frame.bottom - deltaY + content.getHeight());

                invalidate(region);
            }
        } else {
            if (position == -10001) {
                // Frozen left
                handle.offsetLeftAndRight(minOffset - handle.getLeft());
                invalidate();
            } else if (position == -10002) {
                // Frozen right
                handle.offsetLeftAndRight(topOffset + containerWidth - rightPadding - handleWidth - handle.getLeft());
                invalidate();
            } else {
                final int left = handle.getLeft();
                int deltaX = position - left;
                if (position < minOffset) {
                    deltaX = minOffset - left;
                } else if (deltaX > topOffset + containerWidth - rightPadding - handleWidth - left) {
                    deltaX = topOffset + containerWidth - rightPadding - handleWidth - left;
                }
                handle.offsetLeftAndRight(deltaX);

                final Rect frame = handleRect;
                final Rect region = invalidRect;

                handle.getHitRect(frame);
                region.set(frame);

                // Same dirty-region scheme along x: old handle rect and the content strip right of
                // it.
                region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);
                region.union(frame.right - deltaX, 0,
                        frame.right - deltaX + content.getWidth(), getHeight());

                invalidate(region);
            }
        }
    }

    /**
     * Makes the content's drawing cache current for dispatchDraw; skipped while animating so a
     * running animation keeps the bitmap it started with.
     */
    public final void prepareContent() {
        if (animating) {
            return;
        }

        // Something changed in the content, we need to honor the layout request
        // before creating the cached bitmap
        final View content = this.content;
        if (content.isLayoutRequested()) {
            // Measures from the sizes saved by onLayout, since no measure specs are available
            // outside a measure pass.
            if (vertical) {
                final int childHeight = handleHeight;
                int height = containerHeight - bottomPadding - childHeight - minOffset;
                content.measure(MeasureSpec.makeMeasureSpec(containerWidth - rightPadding,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                content.layout(0, minOffset + childHeight, content.getMeasuredWidth(),
                        childHeight + minOffset + content.getMeasuredHeight());
            } else {
                final int childWidth = handle.getWidth();
                int width = containerWidth - rightPadding - childWidth - minOffset;
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(containerHeight - bottomPadding, MeasureSpec.EXACTLY));
                content.layout(minOffset + childWidth, 0, childWidth + minOffset + content.getMeasuredWidth(),
                        content.getMeasuredHeight());
            }
        }
        // Pre-draw listeners run first so the content is up to date before it is rendered into the
        // cache.
        content.getViewTreeObserver().dispatchOnPreDraw();
        content.buildDrawingCache();

        // The content is hidden afterwards; during drag and animation dispatchDraw paints it from
        // the cache instead.
        content.setVisibility(View.GONE);
    }

    /**
     * Pins the handle closed, hides the content and frees its cache; the listener fires only on an
     * open-to-closed change, so repeated calls notify once.
     */
    public final void closeDrawer() {
        moveHandle(-10002);
        content.setVisibility(View.GONE);
        content.destroyDrawingCache();
        if (opened) {
            opened = false;
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }

    /**
     * Pins the handle at minOffset and shows the content, keeping its cache; the listener fires
     * only when the state actually changes.
     */
    public final void openDrawer() {
        moveHandle(-10001);
        content.setVisibility(View.VISIBLE);
        if (!opened) {
            opened = true;
            if (openListener != null) {
                openListener.onDrawerOpened();
            }
        }
    }

    /**
     * Static accessors give other classes read access to private flags.
     */
    public static boolean isLocked(SlidingDrawer drawer) {
        return drawer.locked;
    }

    public static boolean isAnimated(SlidingDrawer drawer) {
        return drawer.animated;
    }

    /**
     * Advances one frame of constant-acceleration motion over the seconds since the previous step:
     * with velocity 0, acceleration 4000 and t 0.016, position grows by 0.5 * 4000 * 0.016² =
     * 0.512 and velocity becomes 64.
     */
    public static void stepAnimation(SlidingDrawer drawer) {
        if (drawer.animating) {
            long animCurrentTime = SystemClock.uptimeMillis();
            float t = (animCurrentTime - drawer.animStartTime) / 1000.0F;
            // set position
            drawer.position += drawer.velocity * t +
                    0.5F * drawer.acceleration * t * t;
            drawer.velocity += t * drawer.acceleration;
            drawer.animStartTime = animCurrentTime;

            // Reaching size + topOffset - 1 ends the animation closed, and falling below minOffset
            // ends it open; both stop the frame chain and report the scroll end.
            if (drawer.position >= (drawer.vertical ? drawer.getHeight() : drawer.getWidth()) +
                    drawer.topOffset - 1) {
                drawer.animating = false;
                drawer.closeDrawer();
                if (drawer.scrollListener != null) {
                    drawer.scrollListener.onScrollEnded();
                }
            } else if (drawer.position < drawer.minOffset) {
                drawer.animating = false;
                drawer.openDrawer();
                if (drawer.scrollListener != null) {
                    drawer.scrollListener.onScrollEnded();
                }
            } else {
                drawer.moveHandle((int) drawer.position);
                // The next frame time advances from the previous scheduled time, not the current
                // one, so frame slots stay 16 ms apart even when a step runs late.
                drawer.nextFrameTime += 16;
                drawer.animationHandler.sendMessageAtTime(drawer.animationHandler.obtainMessage(1000),
                        drawer.nextFrameTime);
            }
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
        this.openListener = onDrawerOpenListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        this.closeListener = onDrawerCloseListener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
        this.scrollListener = onDrawerScrollListener;
    }

}
