/* Stand-in for the WW handwriting engine behind com.wwengine.hw.WWHandWrite, a licensed native
 * library that cannot be had. It recognises a character by its nearest template: each stroke is
 * reduced to the directions it runs in (0 east, 1 south-east, 2 south, ... 7 north-east, screen
 * coordinates), and the templates in the data handed to hwInit are ranked by how far their
 * strokes are from the written ones. Data format (UTF-8 text): one character a line, then its
 * strokes in writing order, each a string of direction digits: "口 2 02 0". The licence binding
 * refuses. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_TEMPLATES 512
#define MAX_STROKES 32
#define MAX_DIRS 8

typedef struct {
    unsigned short ch;
    int nstroke;
    int ndir[MAX_STROKES];
    int dir[MAX_STROKES][MAX_DIRS];
} Shape;

static Shape *templates;
static int templateCount;

static int utf8_char(const unsigned char *s, int n, unsigned short *out) {
    if (n >= 1 && s[0] < 0x80) { *out = s[0]; return 1; }
    if (n >= 2 && (s[0] & 0xE0) == 0xC0) { *out = (unsigned short) (((s[0] & 0x1F) << 6) | (s[1] & 0x3F)); return 2; }
    if (n >= 3 && (s[0] & 0xF0) == 0xE0) {
        *out = (unsigned short) (((s[0] & 0x0F) << 12) | ((s[1] & 0x3F) << 6) | (s[2] & 0x3F));
        return 3;
    }
    return 0;
}

static void parse_templates(const unsigned char *d, int len) {
    free(templates);
    templates = calloc(MAX_TEMPLATES, sizeof(Shape));
    templateCount = 0;
    int i = 0;
    while (i < len && templateCount < MAX_TEMPLATES) {
        int end = i;
        while (end < len && d[end] != '\n') end++;
        if (end > i && d[i] != '#') {
            Shape *t = &templates[templateCount];
            int used = utf8_char(d + i, end - i, &t->ch);
            int p = i + used;
            int s = -1;
            int inToken = 0;
            for (; used > 0 && p < end; p++) {
                if (d[p] >= '0' && d[p] <= '7') {
                    if (!inToken) {
                        if (s + 1 >= MAX_STROKES) break;
                        s++;
                        t->ndir[s] = 0;
                        inToken = 1;
                    }
                    if (t->ndir[s] < MAX_DIRS) t->dir[s][t->ndir[s]++] = d[p] - '0';
                } else {
                    inToken = 0;
                }
            }
            t->nstroke = s + 1;
            if (used > 0 && t->nstroke > 0) templateCount++;
        }
        i = end + 1;
    }
}

/* square root by Newton's steps, so the library needs no libm */
static double root(double v) {
    if (v <= 0) return 0;
    double r = v > 1 ? v : 1;
    for (int i = 0; i < 40; i++) r = 0.5 * (r + v / r);
    return r;
}

static double dist(double dx, double dy) {
    return root(dx * dx + dy * dy);
}

/* One of eight directions, 0 east then clockwise in screen coordinates (y grows downward). */
static int octant(double dx, double dy) {
    const double t = 0.41421356;   /* tan(22.5 degrees) */
    double ax = dx < 0 ? -dx : dx, ay = dy < 0 ? -dy : dy;
    if (ay <= ax * t) return dx >= 0 ? 0 : 4;
    if (ax <= ay * t) return dy >= 0 ? 2 : 6;
    if (dx >= 0) return dy >= 0 ? 1 : 7;
    return dy >= 0 ? 3 : 5;
}

/* Reduces one stroke to its run of directions: the path is cut into ten equal lengths, each
 * piece's direction is quantised to eight, equal neighbours are merged and one-piece blips
 * between other runs are dropped. */
static int stroke_dirs(const short *pts, int n, int *out) {
    if (n < 1) return 0;
    double total = 0;
    for (int i = 1; i < n; i++) total += dist(pts[2 * i] - pts[2 * i - 2], pts[2 * i + 1] - pts[2 * i - 1]);
    if (total < 1) { out[0] = 2; return 1; }   /* a dot counts as a short downward stroke */
    double step = total / 10.0;
    double sx[11], sy[11];
    int ns = 0;
    sx[ns] = pts[0]; sy[ns] = pts[1]; ns++;
    double acc = 0;
    for (int i = 1; i < n && ns < 11; i++) {
        double x0 = pts[2 * i - 2], y0 = pts[2 * i - 1], x1 = pts[2 * i], y1 = pts[2 * i + 1];
        double seg = dist(x1 - x0, y1 - y0);
        while (seg > 0 && acc + seg >= step * ns && ns < 11) {
            double t = (step * ns - acc) / seg;
            sx[ns] = x0 + (x1 - x0) * t;
            sy[ns] = y0 + (y1 - y0) * t;
            ns++;
        }
        acc += seg;
    }
    if (ns < 11) { sx[ns] = pts[2 * n - 2]; sy[ns] = pts[2 * n - 1]; ns++; }
    int runDir[10], runLen[10], runs = 0;
    for (int i = 1; i < ns; i++) {
        int q = octant(sx[i] - sx[i - 1], sy[i] - sy[i - 1]);
        if (runs > 0 && runDir[runs - 1] == q) runLen[runs - 1]++;
        else { runDir[runs] = q; runLen[runs] = 1; runs++; }
    }
    int m = 0;
    for (int i = 0; i < runs; i++) {
        if (runLen[i] == 1 && runs > 1) continue;
        if (m > 0 && out[m - 1] == runDir[i]) continue;
        if (m < MAX_DIRS) out[m++] = runDir[i];
    }
    if (m == 0) out[m++] = runDir[0];
    return m;
}

static int dir_cost(int a, int b) {
    int d = abs(a - b);
    return d > 4 ? 8 - d : d;
}

/* Edit distance between two direction runs: turning costs the angle, a missing run costs 2. */
static int stroke_distance(const int *a, int na, const int *b, int nb) {
    int dp[MAX_DIRS + 1][MAX_DIRS + 1];
    for (int i = 0; i <= na; i++) dp[i][0] = 2 * i;
    for (int j = 0; j <= nb; j++) dp[0][j] = 2 * j;
    for (int i = 1; i <= na; i++) {
        for (int j = 1; j <= nb; j++) {
            int best = dp[i - 1][j - 1] + dir_cost(a[i - 1], b[j - 1]);
            if (dp[i - 1][j] + 2 < best) best = dp[i - 1][j] + 2;
            if (dp[i][j - 1] + 2 < best) best = dp[i][j - 1] + 2;
            dp[i][j] = best;
        }
    }
    return dp[na][nb];
}

#define FN(name) JNICALL Java_com_wwengine_hw_WWHandWrite_##name

JNIEXPORT jint FN(apkBinding)(JNIEnv *env, jclass c, jobject context) { return -1; /* no licence */ }

JNIEXPORT jint FN(hwInit)(JNIEnv *env, jclass c, jbyteArray data, jint option) {
    if (data == NULL) return -1;
    jsize n = (*env)->GetArrayLength(env, data);
    unsigned char *buf = malloc(n > 0 ? n : 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    parse_templates(buf, n);
    free(buf);
    return templateCount > 0 ? 0 : -1;
}

JNIEXPORT jint FN(hwDeinit)(JNIEnv *env, jclass c) {
    free(templates);
    templates = NULL;
    templateCount = 0;
    return 0;
}

JNIEXPORT jint FN(hwRecognize)(JNIEnv *env, jclass c, jshortArray points, jcharArray result, jint size, jint option) {
    if (points == NULL || result == NULL || size <= 0) return 0;
    jsize np = (*env)->GetArrayLength(env, points);
    jsize nr = (*env)->GetArrayLength(env, result);
    if (size > nr) size = nr;
    short *p = malloc(sizeof(short) * (np > 0 ? np : 1));
    (*env)->GetShortArrayRegion(env, points, 0, np, p);

    /* split the points into strokes and reduce each to its directions */
    int nstroke = 0, ndir[MAX_STROKES], dir[MAX_STROKES][MAX_DIRS];
    short *stroke = malloc(sizeof(short) * (np > 0 ? np : 1));
    int count = 0;
    for (int i = 0; i + 1 < np; i += 2) {
        if (p[i] == -1) {
            if (count > 0 && nstroke < MAX_STROKES) {
                ndir[nstroke] = stroke_dirs(stroke, count, dir[nstroke]);
                nstroke++;
            }
            count = 0;
            if (p[i + 1] == -1) break;
            continue;
        }
        stroke[2 * count] = p[i];
        stroke[2 * count + 1] = p[i + 1];
        count++;
    }
    free(stroke);
    free(p);

    jchar *out = calloc(nr > 0 ? nr : 1, sizeof(jchar));
    int written = 0;
    if (nstroke > 0 && templateCount > 0) {
        int *score = malloc(sizeof(int) * templateCount);
        for (int t = 0; t < templateCount; t++) {
            const Shape *s = &templates[t];
            int common = s->nstroke < nstroke ? s->nstroke : nstroke;
            int d = 0;
            for (int k = 0; k < common; k++) d += stroke_distance(dir[k], ndir[k], s->dir[k], s->ndir[k]);
            d += 6 * abs(s->nstroke - nstroke);
            score[t] = d;
        }
        /* best first; equal distances keep the data's order */
        while (written < size) {
            int best = -1;
            for (int t = 0; t < templateCount; t++) {
                if (score[t] >= 0 && (best < 0 || score[t] < score[best])) best = t;
            }
            if (best < 0) break;
            out[written++] = templates[best].ch;
            score[best] = -1;
        }
        free(score);
    }
    (*env)->SetCharArrayRegion(env, result, 0, nr, out);
    free(out);
    return written;
}
