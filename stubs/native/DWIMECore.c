/* Stand-in for the DWIMECore decoding engine (com.bradara.hw.DWIMECore), which is a licensed
 * native library that cannot be had. It decodes pinyin (26-key and 9-key) into candidates from
 * the plain word list that DataLoader hands it with dataAdd, and completes Latin-script words
 * from a word list. Data format (UTF-8 text, one entry a line, '#' starts a comment):
 *   pinyin list:  syllables separated by apostrophes, a space, then the word: "ni'hao 你好"
 *   Latin list:   one word a line
 * Earlier lines rank first. Licence and binding calls refuse; user dictionaries, handwriting,
 * cloud listeners and the other input modes (stroke, wubi, cangjie, zhuyin) are not provided. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef unsigned short u16;

#define DWR_OK 0
#define DWR_IGNORED 1
#define DWR_FAILED 16
#define DWR_NOT_INIT 17
#define DWR_NO_ENGINE 18

#define KEY_BACK 134
#define MODE_PINYIN 1
#define MODE_LATIN 11
#define MAX_SLOTS 64
#define MAX_INPUT 64
#define MAX_SYL 8
#define MAX_CAND 256
#define MAX_SEG 16
#define MAX_SYLLABLES 32
#define MAX_ENTRIES 8192

typedef struct {
    u16 *code;      /* syllable letters without apostrophes (pinyin) or the word itself (Latin) */
    int codeLen;
    u16 *word;
    int wordLen;
    int nsyl;
    int sylStart[MAX_SYL];
    int sylLen[MAX_SYL];
} Entry;

typedef struct {
    int entry;      /* index into entries, or -1 for the raw-input fallback */
    int consumed;   /* input chars (of the remaining input) this candidate covers */
    u16 *text;      /* owned copy for the Latin capitalised form and the raw fallback, else NULL */
    int textLen;
} Cand;

static unsigned char *slots[MAX_SLOTS];
static int slotLen[MAX_SLOTS];

static Entry *entries;
static int entryCount;

static int engineReady;
static int lastError;
static int curLang;
static int curMode;
static int kbType = 26;

static u16 raw[MAX_INPUT];
static int rawLen;
static int segConsumed[MAX_SEG];
static u16 *segText[MAX_SEG];
static int segTextLen[MAX_SEG];
static int segCount;
static int consumedTotal;

static u16 fixedSyl[8];     /* 9-key: spelling chosen on the syllable bar for the next syllable */
static int fixedLen;
static int fixedDigits;

static u16 commitBuf[256];
static int commitLen;
static int canCommit;

static Cand cands[MAX_CAND];
static int candCount;

static u16 syllables[MAX_SYLLABLES][8];
static int syllableLen[MAX_SYLLABLES];
static int syllableCount;

/* ---------- text helpers ---------- */

/* Decodes UTF-8 into UTF-16 code units; returns the number written. */
static int utf8_to_u16(const unsigned char *s, int n, u16 *out) {
    int i = 0, o = 0;
    while (i < n) {
        unsigned c = s[i];
        unsigned cp;
        if (c < 0x80) { cp = c; i += 1; }
        else if ((c & 0xE0) == 0xC0 && i + 1 < n) { cp = ((c & 0x1F) << 6) | (s[i + 1] & 0x3F); i += 2; }
        else if ((c & 0xF0) == 0xE0 && i + 2 < n) { cp = ((c & 0x0F) << 12) | ((s[i + 1] & 0x3F) << 6) | (s[i + 2] & 0x3F); i += 3; }
        else if ((c & 0xF8) == 0xF0 && i + 3 < n) {
            cp = ((c & 0x07) << 18) | ((s[i + 1] & 0x3F) << 12) | ((s[i + 2] & 0x3F) << 6) | (s[i + 3] & 0x3F);
            i += 4;
        } else { i += 1; continue; }
        if (cp >= 0x10000) {
            cp -= 0x10000;
            out[o++] = (u16) (0xD800 | (cp >> 10));
            out[o++] = (u16) (0xDC00 | (cp & 0x3FF));
        } else {
            out[o++] = (u16) cp;
        }
    }
    return o;
}

static u16 lower(u16 c) {
    return (c >= 'A' && c <= 'Z') ? (u16) (c + 32) : c;
}

/* The phone-pad digit of a pinyin letter. */
static u16 digit_of(u16 c) {
    static const char *pad = "22233344455566677778889999";
    c = lower(c);
    return (c >= 'a' && c <= 'z') ? (u16) pad[c - 'a'] : c;
}

static u16 *dup16(const u16 *s, int n) {
    u16 *d = malloc(sizeof(u16) * (n > 0 ? n : 1));
    memcpy(d, s, sizeof(u16) * n);
    return d;
}

/* ---------- dictionary ---------- */

static void free_entries(void) {
    for (int i = 0; i < entryCount; i++) {
        free(entries[i].code);
        free(entries[i].word);
    }
    free(entries);
    entries = NULL;
    entryCount = 0;
}

/* Builds the entry list from a slot's text; pinyin lines carry "syllables word". */
static void load_entries(const unsigned char *data, int len, int pinyin) {
    free_entries();
    int cap = 256;
    entries = malloc(sizeof(Entry) * cap);
    u16 *line = malloc(sizeof(u16) * (len + 1));
    int start = 0;
    while (start < len) {
        int end = start;
        while (end < len && data[end] != '\n') end++;
        int n = utf8_to_u16(data + start, end - start, line);
        start = end + 1;
        while (n > 0 && (line[n - 1] == '\r' || line[n - 1] == ' ' || line[n - 1] == '\t')) n--;
        if (n == 0 || line[0] == '#') continue;
        Entry e;
        memset(&e, 0, sizeof(e));
        if (pinyin) {
            int sp = 0;
            while (sp < n && line[sp] != ' ' && line[sp] != '\t') sp++;
            int w = sp;
            while (w < n && (line[w] == ' ' || line[w] == '\t')) w++;
            if (sp == 0 || w >= n) continue;
            e.code = malloc(sizeof(u16) * sp);
            int k = 0, sylBegin = 0;
            for (int i = 0; i <= sp; i++) {
                if (i == sp || line[i] == '\'') {
                    if (k > sylBegin && e.nsyl < MAX_SYL) {
                        e.sylStart[e.nsyl] = sylBegin;
                        e.sylLen[e.nsyl] = k - sylBegin;
                        e.nsyl++;
                    }
                    sylBegin = k;
                } else {
                    e.code[k++] = lower(line[i]);
                }
            }
            e.codeLen = k;
            e.word = dup16(line + w, n - w);
            e.wordLen = n - w;
        } else {
            e.word = dup16(line, n);
            e.wordLen = n;
            e.code = malloc(sizeof(u16) * n);
            for (int i = 0; i < n; i++) e.code[i] = lower(line[i]);
            e.codeLen = n;
        }
        if (entryCount == cap) {
            cap *= 2;
            entries = realloc(entries, sizeof(Entry) * cap);
        }
        entries[entryCount++] = e;
    }
    free(line);
}

/* ---------- decoding ---------- */

static const u16 *rem;     /* remaining input after the selected segments */
static int remLen;
static int bestFull, bestFullAbbr, bestPrefix;

static int same_key(u16 dictLetter, u16 typed) {
    return kbType == 9 ? digit_of(dictLetter) == typed : dictLetter == lower(typed);
}

/* Walks the entry's syllables over the remaining input. Each syllable is matched in full or by
 * a prefix (an abbreviation); an apostrophe in the input must fall on a syllable boundary. */
static void match_rec(const Entry *e, int si, int pos, int abbr) {
    while (pos < remLen && rem[pos] == '\'') pos++;
    if (si == e->nsyl) {
        if (pos == remLen) {
            if (bestFull < 0 || abbr < bestFullAbbr) { bestFull = pos; bestFullAbbr = abbr; }
        } else if (abbr == 0 && pos > bestPrefix) {
            bestPrefix = pos;
        }
        return;
    }
    if (pos >= remLen) return;
    const u16 *syl = e->code + e->sylStart[si];
    int len = e->sylLen[si];
    if (si == 0 && fixedLen > 0) {
        /* 9-key syllable chosen on the bar: the first syllable must be exactly that spelling */
        if (len != fixedLen || memcmp(syl, fixedSyl, sizeof(u16) * len) != 0) return;
        if (pos + fixedDigits > remLen) return;
        match_rec(e, si + 1, pos + fixedDigits, abbr);
        return;
    }
    for (int l = 1; l <= len && pos + l <= remLen; l++) {
        if (rem[pos + l - 1] == '\'' || !same_key(syl[l - 1], rem[pos + l - 1])) break;
        match_rec(e, si + 1, pos + l, l < len ? abbr + 1 : abbr);
    }
}

static int cand_has_word(const u16 *w, int n) {
    for (int i = 0; i < candCount; i++) {
        const u16 *t = cands[i].text ? cands[i].text : entries[cands[i].entry].word;
        int tl = cands[i].text ? cands[i].textLen : entries[cands[i].entry].wordLen;
        if (tl == n && memcmp(t, w, sizeof(u16) * n) == 0) return 1;
    }
    return 0;
}

static void clear_cands(void) {
    for (int i = 0; i < candCount; i++) free(cands[i].text);
    candCount = 0;
}

/* Appends a candidate; text is an owned copy, or NULL for the entry's own word. */
static void add_cand(int entry, int consumed, u16 *text, int textLen) {
    cands[candCount].entry = entry;
    cands[candCount].consumed = consumed;
    cands[candCount].text = text;
    cands[candCount].textLen = textLen;
    candCount++;
}

static void add_syllable(const u16 *s, int n) {
    if (n <= 0 || n > 7 || syllableCount >= MAX_SYLLABLES) return;
    for (int i = 0; i < syllableCount; i++) {
        if (syllableLen[i] == n && memcmp(syllables[i], s, sizeof(u16) * n) == 0) return;
    }
    memcpy(syllables[syllableCount], s, sizeof(u16) * n);
    syllableLen[syllableCount++] = n;
}

/* 9-key syllable bar: every dictionary syllable whose digits start the remaining input, longest
 * first; when none fits, the letters of the first digit. */
static void build_syllables(void) {
    syllableCount = 0;
    if (kbType != 9 || remLen == 0 || fixedLen > 0) return;
    for (int want = 6; want >= 1; want--) {
        for (int i = 0; i < entryCount; i++) {
            const Entry *e = &entries[i];
            for (int s = 0; s < e->nsyl; s++) {
                if (e->sylLen[s] != want || want > remLen) continue;
                const u16 *syl = e->code + e->sylStart[s];
                int ok = 1;
                for (int k = 0; k < want && ok; k++) ok = digit_of(syl[k]) == rem[k];
                if (ok) add_syllable(syl, want);
            }
        }
    }
    if (syllableCount == 0) {
        for (u16 c = 'a'; c <= 'z'; c++) {
            if (digit_of(c) == rem[0]) add_syllable(&c, 1);
        }
    }
}

static void compute_candidates(void) {
    clear_cands();
    rem = raw + consumedTotal;
    remLen = rawLen - consumedTotal;
    syllableCount = 0;
    if (!engineReady || remLen <= 0) return;

    if (curMode == MODE_LATIN) {
        /* the typed word first, so selecting candidate 0 always settles the input */
        int upper = rem[0] >= 'A' && rem[0] <= 'Z';
        add_cand(-1, remLen, dup16(rem, remLen), remLen);
        for (int i = 0; i < entryCount && candCount < MAX_CAND; i++) {
            const Entry *e = &entries[i];
            if (e->codeLen < remLen) continue;
            int ok = 1;
            for (int k = 0; k < remLen && ok; k++) ok = e->code[k] == lower(rem[k]);
            if (!ok) continue;
            u16 *w = dup16(e->word, e->wordLen);
            if (upper && w[0] >= 'a' && w[0] <= 'z') w[0] = (u16) (w[0] - 32);
            if (cand_has_word(w, e->wordLen)) { free(w); continue; }
            add_cand(i, remLen, w, e->wordLen);
        }
        return;
    }

    /* pinyin: full matches by abbreviation count, then words covering a prefix, longest first */
    static int fullAbbr[MAX_ENTRIES];
    static int prefixLen[MAX_ENTRIES];
    int limit = entryCount < MAX_ENTRIES ? entryCount : MAX_ENTRIES;
    for (int i = 0; i < limit; i++) {
        bestFull = -1; bestFullAbbr = 0; bestPrefix = 0;
        match_rec(&entries[i], 0, 0, 0);
        fullAbbr[i] = bestFull >= 0 ? bestFullAbbr : -1;
        prefixLen[i] = bestPrefix;
    }
    for (int a = 0; a <= MAX_SYL; a++) {
        for (int i = 0; i < limit && candCount < MAX_CAND; i++) {
            if (fullAbbr[i] != a || cand_has_word(entries[i].word, entries[i].wordLen)) continue;
            add_cand(i, remLen, NULL, 0);
        }
    }
    for (int p = remLen - 1; p >= 1; p--) {
        for (int i = 0; i < limit && candCount < MAX_CAND; i++) {
            if (prefixLen[i] != p || cand_has_word(entries[i].word, entries[i].wordLen)) continue;
            add_cand(i, p, NULL, 0);
        }
    }
    if (candCount < MAX_CAND) {
        /* nothing in the list covers it: the typed keys themselves, so the input can be settled */
        u16 tmp[MAX_INPUT];
        int n = 0;
        for (int k = 0; k < remLen; k++) if (rem[k] != '\'') tmp[n++] = rem[k];
        if (n > 0 && !cand_has_word(tmp, n)) {
            add_cand(-1, remLen, dup16(tmp, n), n);
        }
    }
    build_syllables();
}

static void clear_input(void) {
    rawLen = 0;
    for (int i = 0; i < segCount; i++) free(segText[i]);
    segCount = 0;
    consumedTotal = 0;
    fixedLen = 0;
    fixedDigits = 0;
    clear_cands();
    syllableCount = 0;
}

static const u16 *cand_text(int i, int *len) {
    if (cands[i].text) { *len = cands[i].textLen; return cands[i].text; }
    *len = entries[cands[i].entry].wordLen;
    return entries[cands[i].entry].word;
}

/* ---------- JNI helpers ---------- */

static jcharArray to_jchars(JNIEnv *env, const u16 *s, int n) {
    jcharArray a = (*env)->NewCharArray(env, n);
    if (a && n > 0) (*env)->SetCharArrayRegion(env, a, 0, n, (const jchar *) s);
    return a;
}

#define FN(name) JNICALL Java_com_bradara_hw_DWIMECore_##name

/* ---------- versions, licence ---------- */

JNIEXPORT jint FN(getEngineVersion)(JNIEnv *env, jclass c) { return 1; /* practical */ }
JNIEXPORT jint FN(getNetVersion)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint FN(appBinding)(JNIEnv *env, jclass c, jobject context) { return DWR_FAILED; /* no licence */ }
JNIEXPORT jint FN(getLastError)(JNIEnv *env, jclass c) { return lastError; }
JNIEXPORT jint FN(getLanguage)(JNIEnv *env, jclass c) { return curLang; }
JNIEXPORT jint FN(getInputMode)(JNIEnv *env, jclass c) { return engineReady ? curMode : 0; }

/* ---------- data ---------- */

JNIEXPORT jint FN(dataAdd)(JNIEnv *env, jclass c, jint type, jbyteArray buf) {
    if (type < 0 || type >= MAX_SLOTS) return DWR_FAILED;
    free(slots[type]);
    slots[type] = NULL;
    slotLen[type] = 0;
    if (buf == NULL) return DWR_OK;   /* an empty user dictionary */
    jsize n = (*env)->GetArrayLength(env, buf);
    slots[type] = malloc(n > 0 ? n : 1);
    (*env)->GetByteArrayRegion(env, buf, 0, n, (jbyte *) slots[type]);
    slotLen[type] = n;
    return DWR_OK;
}

JNIEXPORT jint FN(dataExist)(JNIEnv *env, jclass c, jint type) {
    return (type >= 0 && type < MAX_SLOTS && slots[type] != NULL && slotLen[type] > 0) ? 1 : 0;
}

JNIEXPORT jint FN(dataClear)(JNIEnv *env, jclass c) {
    for (int i = 0; i < MAX_SLOTS; i++) { free(slots[i]); slots[i] = NULL; slotLen[i] = 0; }
    return DWR_OK;
}

/* ---------- init ---------- */

JNIEXPORT jint FN(init)(JNIEnv *env, jclass c, jint lang, jint keyboard, jint mode) {
    clear_input();
    free_entries();
    engineReady = 0;
    curLang = lang;
    curMode = mode;
    kbType = keyboard == 9 ? 9 : 26;
    canCommit = 0;
    commitLen = 0;
    /* practical data slots: 1 pinyin, 4 Latin (see DataLoader) */
    int slot = mode == MODE_PINYIN ? 1 : mode == MODE_LATIN ? 4 : -1;
    if (slot < 0) { lastError = DWR_NO_ENGINE; return DWR_NO_ENGINE; }
    if (slots[slot] == NULL || slotLen[slot] == 0) { lastError = DWR_FAILED; return DWR_FAILED; }
    load_entries(slots[slot], slotLen[slot], mode == MODE_PINYIN);
    engineReady = 1;
    lastError = DWR_OK;
    return DWR_OK;
}

JNIEXPORT jint FN(deinit)(JNIEnv *env, jclass c) {
    clear_input();
    free_entries();
    engineReady = 0;
    canCommit = 0;
    commitLen = 0;
    return DWR_OK;
}

JNIEXPORT jint FN(setOption)(JNIEnv *env, jclass c, jint option, jint value) { return DWR_IGNORED; }
JNIEXPORT jint FN(setPYFuzzy)(JNIEnv *env, jclass c, jint flags) { return DWR_IGNORED; }
JNIEXPORT jint FN(setListener)(JNIEnv *env, jclass c, jobject listener) { return DWR_IGNORED; }

/* ---------- keys ---------- */

JNIEXPORT jint FN(processKey)(JNIEnv *env, jclass c, jint key, jint status1, jint status2) {
    if (!engineReady) return DWR_NOT_INIT;
    if (status2 != 0) return DWR_IGNORED;   /* mode switches of other input methods */
    canCommit = 0;
    commitLen = 0;
    if (key == KEY_BACK) {
        if (fixedLen > 0) {
            fixedLen = 0;
            fixedDigits = 0;
        } else if (rawLen > consumedTotal) {
            rawLen--;
        } else if (segCount > 0) {
            segCount--;
            consumedTotal -= segConsumed[segCount];
            free(segText[segCount]);
        } else {
            return DWR_IGNORED;
        }
        compute_candidates();
        return DWR_OK;
    }
    int accepted;
    if (curMode == MODE_PINYIN) {
        if (kbType == 9) accepted = (key >= '2' && key <= '9') || key == '\'';
        else accepted = (key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z') || key == '\'';
        if (key == '\'' && rawLen == consumedTotal) accepted = 0;
    } else {
        accepted = key >= 32 && key <= 0xFFFF && !(key >= 128 && key <= 161);
    }
    if (!accepted || rawLen >= MAX_INPUT) return DWR_IGNORED;
    raw[rawLen++] = (u16) (curMode == MODE_PINYIN && kbType == 26 ? lower((u16) key) : key);
    compute_candidates();
    return DWR_OK;
}

JNIEXPORT jint FN(reset)(JNIEnv *env, jclass c) {
    clear_input();
    canCommit = 0;
    commitLen = 0;
    return DWR_OK;
}

JNIEXPORT jint FN(resetContext)(JNIEnv *env, jclass c) { return DWR_OK; }

JNIEXPORT jcharArray FN(getInputString)(JNIEnv *env, jclass c) {
    if (rawLen == 0) return NULL;
    return to_jchars(env, raw, rawLen);
}

/* Selected words followed by the input not yet covered. */
JNIEXPORT jcharArray FN(getCompString)(JNIEnv *env, jclass c) {
    if (rawLen == 0) return NULL;
    u16 buf[512];
    int n = 0;
    for (int i = 0; i < segCount; i++) { memcpy(buf + n, segText[i], sizeof(u16) * segTextLen[i]); n += segTextLen[i]; }
    memcpy(buf + n, raw + consumedTotal, sizeof(u16) * (rawLen - consumedTotal));
    n += rawLen - consumedTotal;
    return to_jchars(env, buf, n);
}

/* Selected words, then the syllables of candidate index spelled out and split by apostrophes. */
JNIEXPORT jcharArray FN(getFormatPinyin)(JNIEnv *env, jclass c, jint index) {
    if (rawLen == 0 || curMode != MODE_PINYIN) return NULL;
    u16 buf[512];
    int n = 0;
    for (int i = 0; i < segCount; i++) { memcpy(buf + n, segText[i], sizeof(u16) * segTextLen[i]); n += segTextLen[i]; }
    int restFrom = consumedTotal;
    if (index >= 0 && index < candCount && cands[index].entry >= 0 && kbType == 9) {
        const Entry *e = &entries[cands[index].entry];
        for (int s = 0; s < e->nsyl; s++) {
            if (s > 0) buf[n++] = '\'';
            memcpy(buf + n, e->code + e->sylStart[s], sizeof(u16) * e->sylLen[s]);
            n += e->sylLen[s];
        }
        restFrom = consumedTotal + cands[index].consumed;
        if (restFrom < rawLen) buf[n++] = '\'';
    } else if (fixedLen > 0) {
        memcpy(buf + n, fixedSyl, sizeof(u16) * fixedLen);
        n += fixedLen;
        restFrom = consumedTotal + fixedDigits;
        if (restFrom < rawLen) buf[n++] = '\'';
    }
    memcpy(buf + n, raw + restFrom, sizeof(u16) * (rawLen - restFrom));
    n += rawLen - restFrom;
    return to_jchars(env, buf, n);
}

JNIEXPORT jint FN(getCandCount)(JNIEnv *env, jclass c) { return candCount; }

JNIEXPORT jcharArray FN(getCandString)(JNIEnv *env, jclass c, jint index) {
    if (index < 0 || index >= candCount) return NULL;
    int n;
    const u16 *t = cand_text(index, &n);
    return to_jchars(env, t, n);
}

JNIEXPORT jint FN(getCandAttr)(JNIEnv *env, jclass c, jint index, jint attr) { return 0; }

/* A word covering all the remaining input settles it: the selected words become the commit
 * string. A word covering only part of it is kept and decoding goes on with the rest. */
JNIEXPORT jint FN(setCandSelect)(JNIEnv *env, jclass c, jint index) {
    if (index < 0 || index >= candCount) return DWR_IGNORED;
    int n;
    const u16 *t = cand_text(index, &n);
    if (segCount < MAX_SEG) {
        segText[segCount] = dup16(t, n);
        segTextLen[segCount] = n;
        segConsumed[segCount] = cands[index].consumed;
        segCount++;
        consumedTotal += cands[index].consumed;
    }
    fixedLen = 0;
    fixedDigits = 0;
    while (consumedTotal < rawLen && raw[consumedTotal] == '\'') {
        consumedTotal++;
        segConsumed[segCount - 1]++;
    }
    if (consumedTotal >= rawLen || segCount == MAX_SEG) {
        commitLen = 0;
        for (int i = 0; i < segCount; i++) {
            int k = segTextLen[i];
            if (commitLen + k > 256) k = 256 - commitLen;
            memcpy(commitBuf + commitLen, segText[i], sizeof(u16) * k);
            commitLen += k;
        }
        clear_input();
        canCommit = 1;
    } else {
        compute_candidates();
    }
    return DWR_OK;
}

JNIEXPORT jint FN(isCanCommit)(JNIEnv *env, jclass c) { return canCommit; }

JNIEXPORT jcharArray FN(getCommitString)(JNIEnv *env, jclass c) {
    if (!canCommit) return NULL;
    return to_jchars(env, commitBuf, commitLen);
}

JNIEXPORT jint FN(getSyllableCount)(JNIEnv *env, jclass c) { return syllableCount; }

JNIEXPORT jcharArray FN(getSyllableString)(JNIEnv *env, jclass c, jint index) {
    if (index < 0 || index >= syllableCount) return NULL;
    return to_jchars(env, syllables[index], syllableLen[index]);
}

/* 9-key: the chosen spelling stands for the digits it covers at the start of the input. */
JNIEXPORT jint FN(setSyllableSelect)(JNIEnv *env, jclass c, jint index) {
    if (index < 0 || index >= syllableCount) return DWR_IGNORED;
    fixedLen = syllableLen[index];
    memcpy(fixedSyl, syllables[index], sizeof(u16) * fixedLen);
    fixedDigits = fixedLen;
    compute_candidates();
    return DWR_OK;
}

/* Low 16 bits: 1 when a syllable is chosen; high 16 bits: the input it covers. */
JNIEXPORT jint FN(getSyllableSelectedInfo)(JNIEnv *env, jclass c) {
    return fixedLen > 0 ? ((fixedDigits << 16) | 1) : 0;
}

JNIEXPORT jint FN(getCompCorrectCount)(JNIEnv *env, jclass c, jint index) { return 0; }
JNIEXPORT jint FN(getCompCorrectInfo)(JNIEnv *env, jclass c, jint index, jint option) { return 0; }

/* ---------- not provided by this stand-in ---------- */

JNIEXPORT jint FN(hwInit)(JNIEnv *env, jclass c, jint mode) { return DWR_NO_ENGINE; }
JNIEXPORT jint FN(hwDeinit)(JNIEnv *env, jclass c) { return DWR_OK; }
JNIEXPORT jint FN(hwSetOption)(JNIEnv *env, jclass c, jint option, jint content) { return DWR_IGNORED; }
JNIEXPORT jint FN(hwRecognize)(JNIEnv *env, jclass c, jshortArray points) { return 0; }

JNIEXPORT jbyteArray FN(userDBCopy)(JNIEnv *env, jclass c) { return NULL; }
JNIEXPORT jint FN(userDBAdd)(JNIEnv *env, jclass c, jint type, jcharArray code, jcharArray phrase) { return DWR_FAILED; }
JNIEXPORT jint FN(userDBItemExisted)(JNIEnv *env, jclass c, jint type, jcharArray code, jcharArray phrase) { return DWR_IGNORED; }
JNIEXPORT jint FN(userDBImportContacts)(JNIEnv *env, jclass c, jcharArray names, jcharArray digits) { return 0; }
