/*
 * Mesh library behind com.torvifen.goo.GooNative; each GooNative object has its own mesh. The mesh
 * is vertexColumns x vertexRows points in the direct FloatBuffer given to setVertexBuffer (x, y of
 * each vertex, then u, v where the buffer has room: the used textureColumns x textureRows of
 * setVertexBuffer within the texture size given to resetDefaultVertexes). Shown position = anchor
 * (kept deformation) + eff (touch and rubber effects) + dyn (physics, springs back) + wav
 * (waves, redrawn each frame).
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ATTRACTORS 8

enum { P_INERTIA, P_STIFFNESS, P_COUPLING, P_GRAVITY, P_ATTRACTION, P_MAX_SPEED, P_COUNT };

typedef struct { int active; float gx, gy, x, y, radius, fade; int fadeSteps; float *w; } Attractor;

/* the state of one GooNative object */
typedef struct {
	float *pos;
	int stride, cols, rows, n;
	int wrapX, wrapY, closed, usedColumns, usedRows;
	float *rest, *anchor, *eff, *dyn, *vel, *wav, *pull, *pullTarget, *grab, *band, *base;
	float params[P_COUNT];
	float gravX, gravY;
	float minX, maxX, minY, maxY;
	int resetPlay;
	int pullSteps, banding;
	float grabLimit, grabForce;
	Attractor attractors[MAX_ATTRACTORS];
} Mesh;

static struct { jweak self; Mesh *mesh; } *meshes;
static int meshCount;
static pthread_mutex_t meshLock = PTHREAD_MUTEX_INITIALIZER;
/* the mesh of the object the current call is on */
static __thread Mesh *m;

static void freeMesh(Mesh *mesh) {
	int k;
	free(mesh->rest); free(mesh->anchor); free(mesh->eff); free(mesh->dyn); free(mesh->vel); free(mesh->wav);
	free(mesh->pull); free(mesh->pullTarget); free(mesh->grab); free(mesh->band); free(mesh->base);
	for (k = 0; k < MAX_ATTRACTORS; k++) free(mesh->attractors[k].w);
	free(mesh);
}

/* finds or makes the mesh of self; meshes of collected objects are freed and their slots reused */
static Mesh *meshOf(JNIEnv *env, jobject self) {
	static const float defaults[P_COUNT] = { 0.9f, 0.1f, 0.2f, 0.002f, 0.3f, 0.05f };
	Mesh *found = NULL;
	int k, slot = -1;
	pthread_mutex_lock(&meshLock);
	for (k = 0; k < meshCount && !found; k++) {
		if (meshes[k].self && (*env)->IsSameObject(env, meshes[k].self, NULL)) {
			(*env)->DeleteWeakGlobalRef(env, meshes[k].self);
			freeMesh(meshes[k].mesh);
			meshes[k].self = NULL;
		}
		if (!meshes[k].self) {
			if (slot < 0) slot = k;
		} else if ((*env)->IsSameObject(env, meshes[k].self, self)) {
			found = meshes[k].mesh;
		}
	}
	if (!found) {
		if (slot < 0) {
			meshes = realloc(meshes, sizeof(*meshes) * (meshCount + 1));
			slot = meshCount++;
		}
		found = calloc(1, sizeof(Mesh));
		found->stride = 2;
		memcpy(found->params, defaults, sizeof(defaults));
		meshes[slot].self = (*env)->NewWeakGlobalRef(env, self);
		meshes[slot].mesh = found;
	}
	pthread_mutex_unlock(&meshLock);
	return found;
}

static float *grow(float *p, int count) {
	p = realloc(p, sizeof(float) * (count > 0 ? count : 1));
	memset(p, 0, sizeof(float) * (count > 0 ? count : 1));
	return p;
}

static int pinned(int v) {
	int i = v % m->cols, j = v / m->cols;
	return m->closed && (i == 0 || j == 0 || i == m->cols - 1 || j == m->rows - 1);
}

static float spanX(void) { return m->rest[2 * (m->cols - 1)] - m->rest[0]; }
static float spanY(void) { return m->rest[2 * (m->n - 1) + 1] - m->rest[1]; }

/* (1 - d^2/r^2)^2 inside radius r, 0 outside; with wrapping the nearer periodic copy counts */
static float weight(float dx, float dy, float r) {
	float sx = spanX(), sy = spanY(), d2;
	if (m->wrapX && sx > 0) { dx = fmodf(dx, sx); if (dx > sx / 2) dx -= sx; else if (dx < -sx / 2) dx += sx; }
	if (m->wrapY && sy > 0) { dy = fmodf(dy, sy); if (dy > sy / 2) dy -= sy; else if (dy < -sy / 2) dy += sy; }
	if (r <= 0) return 0;
	d2 = (dx * dx + dy * dy) / (r * r);
	return d2 >= 1 ? 0 : (1 - d2) * (1 - d2);
}

/* 1 inside, falling to 0 at pinned borders */
static float inner(int v) {
	float u, w;
	if (!m->closed) return 1;
	u = (float)(v % m->cols) / (m->cols - 1);
	w = (float)(v / m->cols) / (m->rows - 1);
	return sinf((float)M_PI * u) * sinf((float)M_PI * w);
}

static void compose(void) {
	int v, k;
	if (!m->pos) return;
	for (v = 0; v < m->n; v++)
		for (k = 0; k < 2; k++)
			m->pos[v * m->stride + k] = m->anchor[2 * v + k] + m->eff[2 * v + k] + m->dyn[2 * v + k] + m->wav[2 * v + k];
}

static void bounds(void) {
	int v;
	if (m->n == 0) return;
	m->minX = m->maxX = m->pos[0];
	m->minY = m->maxY = m->pos[1];
	for (v = 1; v < m->n; v++) {
		float x = m->pos[v * m->stride], y = m->pos[v * m->stride + 1];
		if (x < m->minX) m->minX = x;
		if (x > m->maxX) m->maxX = x;
		if (y < m->minY) m->minY = y;
		if (y > m->maxY) m->maxY = y;
	}
}

/* drags the vertices near the path p -> c along it, in steps no longer than limit */
static void smudge(float px, float py, float cx, float cy, float radius, float limit, float strength,
		float *a, float *b) {
	float dx = cx - px, dy = cy - py, len = sqrtf(dx * dx + dy * dy);
	int steps = limit > 0 ? (int)ceilf(len / limit) : 1, s, v;
	if (steps < 1 || steps > 10000) steps = 1;
	dx /= steps;
	dy /= steps;
	for (s = 0; s < steps; s++) {
		float ax = px + dx * s, ay = py + dy * s;
		for (v = 0; v < m->n; v++) {
			float w;
			if (pinned(v)) continue;
			w = weight(m->pos[v * m->stride] - ax, m->pos[v * m->stride + 1] - ay, radius) * strength;
			if (w == 0) continue;
			a[2 * v] += dx * w;
			a[2 * v + 1] += dy * w;
			if (b) { b[2 * v] += dx * w; b[2 * v + 1] += dy * w; }
			m->pos[v * m->stride] += dx * w;
			m->pos[v * m->stride + 1] += dy * w;
		}
	}
	compose();
}

static void grabAt(float x, float y, float radius, float *w) {
	int v;
	for (v = 0; v < m->n; v++)
		w[v] = pinned(v) ? 0 : weight(m->pos[v * m->stride] - x, m->pos[v * m->stride + 1] - y, radius);
}

#define JFN(type, name) JNIEXPORT type JNICALL Java_com_torvifen_goo_GooNative_##name

JFN(void, setVertexBuffer)(JNIEnv *env, jobject self, jobject buffer, jint vertexColumns, jint vertexRows,
		jint vertexSpacingX, jint vertexSpacingY, jint textureColumns, jint textureRows, jboolean wx, jboolean wy) {
	m = meshOf(env, self);
	int k;
	m->cols = vertexColumns;
	m->rows = vertexRows;
	m->n = m->cols * m->rows;
	m->pos = (*env)->GetDirectBufferAddress(env, buffer);
	m->stride = m->n > 0 ? (int)((*env)->GetDirectBufferCapacity(env, buffer) / m->n) : 2;
	if (m->stride < 2) m->stride = 2;
	m->wrapX = wx;
	m->wrapY = wy;
	m->usedColumns = textureColumns;
	m->usedRows = textureRows;
	m->rest = grow(m->rest, 2 * m->n); m->anchor = grow(m->anchor, 2 * m->n); m->eff = grow(m->eff, 2 * m->n); m->dyn = grow(m->dyn, 2 * m->n);
	m->vel = grow(m->vel, 2 * m->n); m->wav = grow(m->wav, 2 * m->n); m->pull = grow(m->pull, 2 * m->n); m->pullTarget = grow(m->pullTarget, 2 * m->n);
	m->base = grow(m->base, 2 * m->n); m->grab = grow(m->grab, m->n); m->band = grow(m->band, m->n);
	for (k = 0; k < MAX_ATTRACTORS; k++) { m->attractors[k].active = 0; m->attractors[k].w = grow(m->attractors[k].w, m->n); }
	m->gravX = m->gravY = 0;
	m->pullSteps = m->banding = 0;
}

JFN(void, resetDefaultVertexes)(JNIEnv *env, jobject self, jint maxColumns, jint maxRows, jint spacingX,
		jint spacingY, jint textureColumns, jint textureRows, jboolean isClosed) {
	m = meshOf(env, self);
	int v, k;
	m->closed = isClosed;
	for (v = 0; v < m->n; v++) {
		int i = v % m->cols, j = v / m->cols;
		if (i >= maxColumns) i = maxColumns - 1;
		if (j >= maxRows) j = maxRows - 1;
		m->rest[2 * v] = (float)i * spacingX;
		m->rest[2 * v + 1] = (float)j * spacingY;
		if (m->stride >= 4) {
			m->pos[v * m->stride + 2] = (float)m->usedColumns / textureColumns * i / (m->cols > 1 ? m->cols - 1 : 1);
			m->pos[v * m->stride + 3] = (float)m->usedRows / textureRows * (1 - (float)j / (m->rows > 1 ? m->rows - 1 : 1));
		}
	}
	memcpy(m->anchor, m->rest, sizeof(float) * 2 * m->n);
	memset(m->eff, 0, sizeof(float) * 2 * m->n); memset(m->dyn, 0, sizeof(float) * 2 * m->n);
	memset(m->vel, 0, sizeof(float) * 2 * m->n); memset(m->wav, 0, sizeof(float) * 2 * m->n);
	memset(m->pull, 0, sizeof(float) * 2 * m->n); memset(m->pullTarget, 0, sizeof(float) * 2 * m->n);
	for (k = 0; k < MAX_ATTRACTORS; k++) m->attractors[k].active = 0;
	m->gravX = m->gravY = 0;
	m->pullSteps = m->banding = 0;
	compose();
	bounds();
}

/* scales the mesh about the origin; dynStretch also stretches the moving part by that fraction */
JFN(void, ScaleVertexes)(JNIEnv *env, jobject self, jfloat sx, jfloat sy, jfloat dynStretch) {
	m = meshOf(env, self);
	int v;
	for (v = 0; v < m->n; v++) {
		m->rest[2 * v] *= sx; m->rest[2 * v + 1] *= sy;
		m->anchor[2 * v] *= sx; m->anchor[2 * v + 1] *= sy;
		m->eff[2 * v] *= sx * (1 + dynStretch); m->eff[2 * v + 1] *= sy * (1 + dynStretch);
		m->dyn[2 * v] *= sx * (1 + dynStretch); m->dyn[2 * v + 1] *= sy * (1 + dynStretch);
	}
	compose();
	bounds();
}

/* moves the mesh; dynStretch leaves that fraction of the shift as a swing the physics takes back */
JFN(void, MoveVertexes)(JNIEnv *env, jobject self, jfloat dx, jfloat dy, jfloat dynStretch) {
	m = meshOf(env, self);
	int v;
	for (v = 0; v < m->n; v++) {
		m->rest[2 * v] += dx; m->rest[2 * v + 1] += dy;
		m->anchor[2 * v] += dx; m->anchor[2 * v + 1] += dy;
		if (!pinned(v)) { m->dyn[2 * v] -= dx * dynStretch; m->dyn[2 * v + 1] -= dy * dynStretch; }
	}
	compose();
	bounds();
}

/* keeps the effects in the mesh: they become part of the anchor */
JFN(void, applyEffect)(JNIEnv *env, jobject self) {
	m = meshOf(env, self);
	int k;
	for (k = 0; k < 2 * m->n; k++) {
		m->anchor[k] += m->eff[k];
		m->base[k] -= m->eff[k];
		m->eff[k] = 0;
	}
	compose();
	bounds();
}

/* drops every effect: back to the rest positions, motion stopped */
JFN(void, resetEffect)(JNIEnv *env, jobject self) {
	m = meshOf(env, self);
	int k;
	memcpy(m->anchor, m->rest, sizeof(float) * 2 * m->n);
	for (k = 0; k < 2 * m->n; k++) m->eff[k] = m->dyn[k] = m->vel[k] = m->wav[k] = m->pull[k] = m->pullTarget[k] = 0;
	for (k = 0; k < MAX_ATTRACTORS; k++) m->attractors[k].active = 0;
	m->pullSteps = m->banding = 0;
	compose();
	bounds();
}

JFN(void, enableResetPlay)(JNIEnv *env, jobject self, jboolean enable) {
	m = meshOf(env, self);
	m->resetPlay = enable;
}

/* tilt as a force in the physics */
JFN(void, physicsAccelerometerEffect)(JNIEnv *env, jobject self, jfloat px, jfloat py) {
	m = meshOf(env, self);
	m->gravX = px;
	m->gravY = py;
}

JFN(void, vertexMoveEffect)(JNIEnv *env, jobject self, jfloat px, jfloat py, jfloat cx, jfloat cy,
		jfloat radius, jfloat limit) {
	m = meshOf(env, self);
	smudge(px, py, cx, cy, radius, limit, 1, m->eff, NULL);
}

/* activate: the drag pushes the mesh, which swings back; otherwise the drag stays in the mesh */
JFN(void, physicsVertexMoveEffect)(JNIEnv *env, jobject self, jfloat px, jfloat py, jfloat cx, jfloat cy,
		jfloat radius, jfloat limit, jboolean activate, jfloat strength) {
	m = meshOf(env, self);
	if (activate) smudge(px, py, cx, cy, radius, limit, strength, m->dyn, m->vel);
	else smudge(px, py, cx, cy, radius, limit, strength, m->anchor, NULL);
}

/* grabs the mesh at (x, y) within radius; moves are capped at limit and reached in steps */
JFN(void, physicsRubberStartEffect)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat radius, jfloat limit,
		jint steps, jfloat force) {
	m = meshOf(env, self);
	m->grabLimit = limit;
	m->grabForce = force;
	grabAt(x, y, radius, m->grab);
	memset(m->pullTarget, 0, sizeof(float) * 2 * m->n);
	m->pullSteps = steps > 0 ? steps : 1;
}

JFN(void, physicsRubberMoveEffect)(JNIEnv *env, jobject self, jfloat dx, jfloat dy, jfloat strength) {
	m = meshOf(env, self);
	float len = sqrtf(dx * dx + dy * dy);
	int v;
	if (m->grabLimit > 0 && len > m->grabLimit) { dx *= m->grabLimit / len; dy *= m->grabLimit / len; }
	for (v = 0; v < m->n; v++) {
		m->pullTarget[2 * v] = dx * m->grab[v] * (1 + strength);
		m->pullTarget[2 * v + 1] = dy * m->grab[v] * (1 + strength);
	}
}

JFN(void, physicsResetRubberEffect)(JNIEnv *env, jobject self, jint steps) {
	m = meshOf(env, self);
	memset(m->pullTarget, 0, sizeof(float) * 2 * m->n);
	memset(m->grab, 0, sizeof(float) * m->n);
	m->pullSteps = steps > 0 ? steps : 1;
}

JFN(void, physicsAttractorsStartEffect)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat radius,
		jfloat fade, jint index) {
	m = meshOf(env, self);
	Attractor *a = &m->attractors[index & (MAX_ATTRACTORS - 1)];
	a->active = 1;
	a->gx = a->x = x;
	a->gy = a->y = y;
	a->radius = radius;
	a->fade = 1;
	a->fadeSteps = 0;
	grabAt(x, y, radius, a->w);
}

JFN(void, physicsSetAttractor)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint index) {
	m = meshOf(env, self);
	Attractor *a = &m->attractors[index & (MAX_ATTRACTORS - 1)];
	a->x = x;
	a->y = y;
}

/* lets every attractor go over the given steps */
JFN(void, physicsAttractorsResetEffect)(JNIEnv *env, jobject self, jint steps) {
	m = meshOf(env, self);
	int k;
	for (k = 0; k < MAX_ATTRACTORS; k++) {
		if (!m->attractors[k].active) continue;
		if (steps <= 0) m->attractors[k].active = 0;
		else m->attractors[k].fadeSteps = steps;
	}
}

JFN(void, rubberStartEffect)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat radius) {
	m = meshOf(env, self);
	grabAt(x, y, radius, m->band);
	memcpy(m->base, m->eff, sizeof(float) * 2 * m->n);
	m->banding = 1;
}

JFN(void, rubberMoveEffect)(JNIEnv *env, jobject self, jfloat dx, jfloat dy, jfloat level) {
	m = meshOf(env, self);
	int v;
	if (!m->banding) return;
	for (v = 0; v < m->n; v++) {
		m->eff[2 * v] = m->base[2 * v] + dx * m->band[v] * (1 + level);
		m->eff[2 * v + 1] = m->base[2 * v + 1] + dy * m->band[v] * (1 + level);
	}
	compose();
}

/* takes the band back to where rubberStartEffect found the mesh */
JFN(void, resetRubberEffect)(JNIEnv *env, jobject self) {
	m = meshOf(env, self);
	if (!m->banding) return;
	memcpy(m->eff, m->base, sizeof(float) * 2 * m->n);
	m->banding = 0;
	compose();
}

JFN(void, resetWaveEffect)(JNIEnv *env, jobject self) {
	m = meshOf(env, self);
	memset(m->wav, 0, sizeof(float) * 2 * m->n);
	compose();
}

/* a ring of radius level around the centre pushes vertices outward by up to normalW; normalH is
   the ring's width and flip its sign and share */
JFN(void, addWaveEffect)(JNIEnv *env, jobject self, jfloat cx, jfloat cy, jfloat level, jfloat normalW,
		jfloat normalH, jfloat flip) {
	m = meshOf(env, self);
	int v;
	if (normalH <= 0) return;
	for (v = 0; v < m->n; v++) {
		float dx = m->anchor[2 * v] - cx, dy = m->anchor[2 * v + 1] - cy, d = sqrtf(dx * dx + dy * dy), g;
		if (pinned(v) || d == 0) continue;
		g = (d - level) / normalH;
		g = normalW * flip * expf(-g * g) * cosf((float)M_PI * g);
		m->wav[2 * v] += dx / d * g;
		m->wav[2 * v + 1] += dy / d * g;
	}
	compose();
}

JFN(void, physicsSetParams)(JNIEnv *env, jobject self, jint param, jfloat value) {
	m = meshOf(env, self);
	if (param >= 0 && param < P_COUNT) m->params[param] = value;
}

/* one spring step per iteration; returns the largest vertex move of the last one */
JFN(jfloat, physicsApplyEffect)(JNIEnv *env, jobject self, jint iterations) {
	m = meshOf(env, self);
	float inertia = m->params[P_INERTIA] < 0 ? 0 : m->params[P_INERTIA] > 0.99f ? 0.99f : m->params[P_INERTIA];
	float moved = 0, maxSpeed = m->params[P_MAX_SPEED];
	int it, v, k;
	for (v = 0; v < 2 * m->n; v++) {
		float s = fabsf(m->vel[v]);
		if (s > moved) moved = s;
	}
	for (it = 0; it < iterations; it++) {
		moved = 0;
		if (m->pullSteps > 0) {
			for (k = 0; k < 2 * m->n; k++) m->pull[k] += (m->pullTarget[k] - m->pull[k]) / m->pullSteps;
			m->pullSteps--;
		}
		for (v = 0; v < m->n; v++) {
			float t[2] = { m->pull[2 * v], m->pull[2 * v + 1] }, stiff = m->params[P_STIFFNESS] + m->grabForce * m->grab[v];
			int i = v % m->cols, j = v / m->cols;
			if (pinned(v)) continue;
			for (k = 0; k < MAX_ATTRACTORS; k++) {
				Attractor *a = &m->attractors[k];
				if (!a->active) continue;
				t[0] += (a->x - a->gx) * a->w[v] * a->fade;
				t[1] += (a->y - a->gy) * a->w[v] * a->fade;
				stiff += m->params[P_ATTRACTION] * a->w[v];
			}
			for (k = 0; k < 2; k++) {
				float acc = stiff * (t[k] - m->dyn[2 * v + k]) + m->params[P_GRAVITY] * (k ? m->gravY : m->gravX) * inner(v);
				float lap = 0;
				int cnt = 0;
				if (i > 0) { lap += m->dyn[2 * (v - 1) + k]; cnt++; }
				if (i < m->cols - 1) { lap += m->dyn[2 * (v + 1) + k]; cnt++; }
				if (j > 0) { lap += m->dyn[2 * (v - m->cols) + k]; cnt++; }
				if (j < m->rows - 1) { lap += m->dyn[2 * (v + m->cols) + k]; cnt++; }
				if (cnt) acc += m->params[P_COUPLING] * (lap / cnt - m->dyn[2 * v + k]);
				m->vel[2 * v + k] = m->vel[2 * v + k] * inertia + acc;
				if (maxSpeed > 0 && fabsf(m->vel[2 * v + k]) > maxSpeed)
					m->vel[2 * v + k] = m->vel[2 * v + k] > 0 ? maxSpeed : -maxSpeed;
			}
		}
		for (v = 0; v < m->n; v++) {
			if (pinned(v)) continue;
			for (k = 0; k < 2; k++) {
				m->dyn[2 * v + k] += m->vel[2 * v + k];
				if (fabsf(m->vel[2 * v + k]) > moved) moved = fabsf(m->vel[2 * v + k]);
				if (m->resetPlay) {
					float d = (m->rest[2 * v + k] - m->anchor[2 * v + k]) * 0.05f;
					m->anchor[2 * v + k] += d;
					m->eff[2 * v + k] *= 0.95f;
					if (fabsf(d) + fabsf(m->eff[2 * v + k]) * 0.05f > moved) moved = fabsf(d) + fabsf(m->eff[2 * v + k]) * 0.05f;
				}
			}
		}
		for (k = 0; k < MAX_ATTRACTORS; k++) {
			Attractor *a = &m->attractors[k];
			if (!a->active || a->fadeSteps <= 0) continue;
			a->fade -= a->fade / a->fadeSteps;
			if (--a->fadeSteps == 0) a->active = 0;
		}
	}
	compose();
	bounds();
	return moved;
}

/* stops the motion where it is */
JFN(void, physicsStartEffect)(JNIEnv *env, jobject self) {
	m = meshOf(env, self);
	memset(m->vel, 0, sizeof(float) * 2 * m->n);
}

/* an inward pull around (x, y) within radius */
JFN(void, physicsWaveReleaseEffect)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat level, jfloat radius) {
	m = meshOf(env, self);
	int v;
	for (v = 0; v < m->n; v++) {
		float dx = m->pos[v * m->stride] - x, dy = m->pos[v * m->stride + 1] - y, d = sqrtf(dx * dx + dy * dy), w;
		if (pinned(v) || d == 0) continue;
		w = -weight(dx, dy, radius) * level * m->params[P_MAX_SPEED];
		m->vel[2 * v] += dx / d * w;
		m->vel[2 * v + 1] += dy / d * w;
	}
}

/* copies a textureColumns x textureRows tile at (x, y) of an ARGB picture (stride ints a line,
   lines lines) into output as GL's RGBA bytes; outside the picture stays clear */
JFN(void, loadTexture)(JNIEnv *env, jobject self, jintArray buffer, jint x, jint y, jint textureColumns,
		jint textureRows, jint pictureStride, jint lines, jobject output) {
	jint *src = (*env)->GetIntArrayElements(env, buffer, NULL);
	jsize len = (*env)->GetArrayLength(env, buffer);
	unsigned int *dst = (*env)->GetDirectBufferAddress(env, output);
	int i, j;
	for (j = 0; j < textureRows; j++)
		for (i = 0; i < textureColumns; i++) {
			int sx = x + i, sy = y + j;
			unsigned int c = 0;
			if (sx < pictureStride && sy < lines && sy * pictureStride + sx < len) {
				unsigned int p = (unsigned int)src[sy * pictureStride + sx];
				c = (p & 0xff00ff00u) | ((p >> 16) & 0xffu) | ((p & 0xffu) << 16);
			}
			dst[j * textureColumns + i] = c;
		}
	(*env)->ReleaseIntArrayElements(env, buffer, src, JNI_ABORT);
}

JFN(jfloat, getMaxX)(JNIEnv *env, jobject self) { return meshOf(env, self)->maxX; }
JFN(jfloat, getMaxY)(JNIEnv *env, jobject self) { return meshOf(env, self)->maxY; }
JFN(jfloat, getMinX)(JNIEnv *env, jobject self) { return meshOf(env, self)->minX; }
JFN(jfloat, getMinY)(JNIEnv *env, jobject self) { return meshOf(env, self)->minY; }
