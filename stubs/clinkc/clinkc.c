/*
 * Stand-in for the native DLNA engine libclinkc that service/NativeDlna loads: a control point
 * and the renderer it plays on, in one. It finds renderers by sending an SSDP M-SEARCH to the
 * addresses in the Java system property "clinkc.search" (host:port, separated by commas; by
 * default the SSDP multicast group) and reading each answer's device description for its friendly name. The chosen
 * renderer "plays" the opened URL: a local file must exist and an http URL must answer a GET
 * below 400, else the play fails; the position then runs with the clock up to the length in
 * "clinkc.duration" (seconds, 180 by default). Every answer goes back to Java from one worker
 * thread, never inside nativeRunOp or nativeInitEngine.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <sys/time.h>

#define MAX_RENDERERS 16
#define MAX_OPS 64
#define NAME_LEN 128
/* how long the network takes to carry an op to the renderer */
#define LATENCY_MS 150

enum { STOPPED, BUFFERING, PLAYING, PAUSED };

typedef struct { int op; char *param; long long at; } Op;
typedef struct { char name[NAME_LEN]; char ip[64]; int seen; } Renderer;

static JavaVM *vm;
static jobject engine;
static jmethodID onDlnaDevice, onNotify, onStatusProgress;
static pthread_t worker;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static Op ops[MAX_OPS];
static int opCount, quit, running;

static Renderer renderers[MAX_RENDERERS];
static int rendererCount;
static char selected[NAME_LEN];
static int volume = 50;
static int state = STOPPED;
static long long positionMs, lastMs;
static int durationS;
static char *openUrl;

static long long nowMs(void) {
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return (long long) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static void hms(long long seconds, char *out) {
	sprintf(out, "%lld:%02lld:%02lld", seconds / 3600, seconds / 60 % 60, seconds % 60);
}

static long long parseHms(const char *s) {
	long long result = 0;
	char *end;
	while (s && *s) {
		result = result * 60 + strtol(s, &end, 10);
		s = *end == ':' ? end + 1 : NULL;
	}
	return result;
}

static char *property(JNIEnv *env, const char *name) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
	if (value == NULL) return NULL;
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	return copy;
}

static void device(JNIEnv *env, int flag, Renderer *r) {
	jstring name = (*env)->NewStringUTF(env, r->name);
	(*env)->CallVoidMethod(env, engine, onDlnaDevice, flag, name, (*env)->NewStringUTF(env, r->ip), name);
}

static void notify(JNIEnv *env, int op, int value) {
	(*env)->CallIntMethod(env, engine, onNotify, op, value, NULL);
}

static void status(JNIEnv *env, int code, int withTimes) {
	char pos[32] = "", dur[32] = "";
	if (withTimes) {
		hms(positionMs / 1000, pos);
		hms(durationS, dur);
	}
	(*env)->CallVoidMethod(env, engine, onStatusProgress, code,
			(*env)->NewStringUTF(env, pos), (*env)->NewStringUTF(env, dur));
}

/* Splits "http://host[:port]/path" and connects to it; returns the socket or -1. */
static int httpConnect(const char *url, char *path, size_t pathLen) {
	char host[256];
	int port = 80;
	const char *p = url + 7, *slash = strchr(p, '/');
	size_t hostLen = slash ? (size_t) (slash - p) : strlen(p);
	if (hostLen >= sizeof host) return -1;
	memcpy(host, p, hostLen);
	host[hostLen] = 0;
	snprintf(path, pathLen, "%s", slash ? slash : "/");
	char *colon = strchr(host, ':');
	if (colon) { *colon = 0; port = atoi(colon + 1); }
	struct addrinfo hints = { 0 }, *res;
	hints.ai_family = AF_INET;
	hints.ai_socktype = SOCK_STREAM;
	char portText[16];
	sprintf(portText, "%d", port);
	if (getaddrinfo(host, portText, &hints, &res) != 0) return -1;
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	struct timeval timeout = { 3, 0 };
	setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
	setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof timeout);
	if (connect(fd, res->ai_addr, res->ai_addrlen) != 0) { close(fd); fd = -1; }
	freeaddrinfo(res);
	return fd;
}

/* GETs url into body (at most size - 1 bytes); returns the HTTP status, or -1. */
static int httpGet(const char *url, char *body, size_t size) {
	char path[1024], request[1400];
	int fd = httpConnect(url, path, sizeof path);
	if (fd < 0) return -1;
	snprintf(request, sizeof request, "GET %s HTTP/1.0\r\nConnection: close\r\n\r\n", path);
	send(fd, request, strlen(request), 0);
	size_t got = 0;
	ssize_t n;
	while (got < size - 1 && (n = recv(fd, body + got, size - 1 - got, 0)) > 0) got += n;
	body[got] = 0;
	close(fd);
	int code = -1;
	sscanf(body, "HTTP/%*s %d", &code);
	return code;
}

static Renderer *findRenderer(const char *name) {
	for (int i = 0; i < rendererCount; i++)
		if (strcmp(renderers[i].name, name) == 0) return &renderers[i];
	return NULL;
}

static void discover(JNIEnv *env) {
	char *targets = property(env, "clinkc.search");
	const char *search = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\n"
			"MX: 1\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
	int fd = socket(AF_INET, SOCK_DGRAM, 0);
	/* one or more "host:port" separated by commas */
	for (char *target = targets ? targets : "239.255.255.250:1900", *next; target; target = next) {
		next = strchr(target, ',');
		if (next) *next++ = 0;
		char host[64] = "";
		int port = 0;
		sscanf(target, "%63[^:]:%d", host, &port);
		struct sockaddr_in to = { 0 };
		to.sin_family = AF_INET;
		to.sin_port = htons(port);
		inet_pton(AF_INET, host, &to.sin_addr);
		sendto(fd, search, strlen(search), 0, (struct sockaddr *) &to, sizeof to);
	}
	free(targets);
	struct timeval timeout = { 1, 0 };
	setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
	for (int i = 0; i < rendererCount; i++) renderers[i].seen = 0;
	char reply[2048], body[8192];
	struct sockaddr_in from;
	socklen_t fromLen = sizeof from;
	ssize_t n;
	while ((n = recvfrom(fd, reply, sizeof reply - 1, 0, (struct sockaddr *) &from, &fromLen)) > 0) {
		reply[n] = 0;
		char *location = strcasestr(reply, "\nLOCATION:");
		if (!location) continue;
		char url[512];
		if (sscanf(location + 10, " %511[^\r\n]", url) != 1 || strncmp(url, "http://", 7) != 0) continue;
		if (httpGet(url, body, sizeof body) != 200) continue;
		char *start = strstr(body, "<friendlyName>"), *end = start ? strstr(start, "</friendlyName>") : NULL;
		if (!end || end - start - 14 >= NAME_LEN) continue;
		Renderer found = { "", "", 1 };
		memcpy(found.name, start + 14, end - start - 14);
		inet_ntop(AF_INET, &from.sin_addr, found.ip, sizeof found.ip);
		Renderer *known = findRenderer(found.name);
		if (known) {
			known->seen = 1;
			device(env, 1, known);
		} else if (rendererCount < MAX_RENDERERS) {
			renderers[rendererCount] = found;
			device(env, 0, &renderers[rendererCount++]);
		}
	}
	close(fd);
	for (int i = rendererCount - 1; i >= 0; i--) {
		if (renderers[i].seen) continue;
		Renderer gone = renderers[i];
		renderers[i] = renderers[--rendererCount];
		/* what played there stops with it */
		if (strcmp(gone.name, selected) == 0) state = STOPPED;
		device(env, 2, &gone);
	}
}

/* Whether the renderer can fetch what url names: an existing local file, or an http answer below 400. */
static int reachable(const char *url) {
	if (strncmp(url, "http://", 7) == 0) {
		char head[512];
		int code = httpGet(url, head, sizeof head);
		return code > 0 && code < 400;
	}
	char path[2048];
	size_t j = 0;
	for (size_t i = 0; url[i] && j < sizeof path - 1; i++) {
		if (url[i] == '%' && url[i + 1] && url[i + 2]) {
			char hex[3] = { url[i + 1], url[i + 2], 0 };
			path[j++] = (char) strtol(hex, NULL, 16);
			i += 2;
		} else {
			path[j++] = url[i] == '+' ? ' ' : url[i];
		}
	}
	path[j] = 0;
	return access(path, R_OK) == 0;
}

static void run(JNIEnv *env, Op *op) {
	int hasRenderer = selected[0] && findRenderer(selected);
	switch (op->op) {
	case 4097: running = 1; discover(env); break;
	case 4098: running = 0; state = STOPPED; break;
	case 4099: if (running) discover(env); break;
	case 4100: snprintf(selected, sizeof selected, "%s", op->param ? op->param : ""); break;
	case 4101:
		if (hasRenderer && op->param) volume = atoi(op->param);
		else notify(env, 4101, -1);
		break;
	case 4102: notify(env, 4102, hasRenderer ? volume : -1); break;
	case 4103:
		if (!hasRenderer || !op->param) { notify(env, 4103, -1); break; }
		free(openUrl);
		openUrl = strdup(op->param);
		char *duration = property(env, "clinkc.duration");
		durationS = duration ? atoi(duration) : 180;
		free(duration);
		positionMs = 0;
		state = BUFFERING;
		break;
	case 4105:
		if (state != PLAYING) { notify(env, 4105, -1); break; }
		state = PAUSED;
		status(env, 2, 1);
		break;
	case 4106:
		if (state != PAUSED) { notify(env, 4106, -1); break; }
		state = BUFFERING;
		break;
	case 4107:
		if (state == STOPPED || !op->param) { notify(env, 4107, -1); break; }
		positionMs = parseHms(op->param) * 1000;
		if (state == PLAYING) state = BUFFERING;
		free(openUrl);
		openUrl = NULL;
		break;
	case 4108: state = STOPPED; status(env, 3, 0); break;
	case 4112: notify(env, 4112, 100); break;
	}
}

/* One second of play: a buffered URL starts or fails, a playing one moves on, reports and may end. */
static void tick(JNIEnv *env) {
	long long now = nowMs();
	if (state == BUFFERING && openUrl && !reachable(openUrl)) {
		state = STOPPED;
		status(env, 5, 0);
	} else if (state == BUFFERING) {
		state = PLAYING;
	} else if (state == PLAYING) {
		positionMs += now - lastMs;
	}
	lastMs = now;
	if (state != PLAYING) return;
	if (positionMs >= (long long) durationS * 1000) {
		positionMs = (long long) durationS * 1000;
		state = STOPPED;
		status(env, 4, 1);
	} else {
		status(env, 1, 1);
	}
}

static void *work(void *unused) {
	JNIEnv *env;
	(*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
	long long nextTick = nowMs() + 1000;
	pthread_mutex_lock(&lock);
	while (!quit) {
		if (opCount > 0 && nowMs() >= ops[0].at) {
			Op op = ops[0];
			memmove(ops, ops + 1, --opCount * sizeof(Op));
			pthread_mutex_unlock(&lock);
			(*env)->PushLocalFrame(env, 64);
			run(env, &op);
			(*env)->PopLocalFrame(env, NULL);
			free(op.param);
			pthread_mutex_lock(&lock);
		} else if (nowMs() >= nextTick) {
			pthread_mutex_unlock(&lock);
			(*env)->PushLocalFrame(env, 16);
			tick(env);
			(*env)->PopLocalFrame(env, NULL);
			nextTick = nowMs() + 1000;
			pthread_mutex_lock(&lock);
		} else {
			struct timespec until;
			clock_gettime(CLOCK_REALTIME, &until);
			until.tv_nsec += 100000000;
			if (until.tv_nsec >= 1000000000) { until.tv_sec++; until.tv_nsec -= 1000000000; }
			pthread_cond_timedwait(&wake, &lock, &until);
		}
		if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
	}
	pthread_mutex_unlock(&lock);
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

JNIEXPORT jint JNICALL Java_unc_android_umusic_service_NativeDlna_nativeInitEngine(JNIEnv *env, jobject thiz) {
	(*env)->GetJavaVM(env, &vm);
	engine = (*env)->NewGlobalRef(env, thiz);
	jclass type = (*env)->GetObjectClass(env, thiz);
	onDlnaDevice = (*env)->GetMethodID(env, type, "onDlnaDevice", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	onNotify = (*env)->GetMethodID(env, type, "onNotify", "(IILjava/lang/Object;)I");
	onStatusProgress = (*env)->GetMethodID(env, type, "onStatusProgress", "(ILjava/lang/String;Ljava/lang/String;)V");
	quit = 0;
	opCount = 0;
	running = 0;
	rendererCount = 0;
	selected[0] = 0;
	volume = 50;
	state = STOPPED;
	lastMs = nowMs();
	pthread_create(&worker, NULL, work, NULL);
	return 0;
}

JNIEXPORT jint JNICALL Java_unc_android_umusic_service_NativeDlna_nativeUninitEngine(JNIEnv *env, jobject thiz) {
	pthread_mutex_lock(&lock);
	quit = 1;
	pthread_cond_signal(&wake);
	pthread_mutex_unlock(&lock);
	pthread_join(worker, NULL);
	for (int i = 0; i < opCount; i++) free(ops[i].param);
	opCount = 0;
	(*env)->DeleteGlobalRef(env, engine);
	return 0;
}

JNIEXPORT jint JNICALL Java_unc_android_umusic_service_NativeDlna_nativeRunOp(JNIEnv *env, jobject thiz,
		jint flag, jint param1, jint param2, jstring param) {
	char *text = NULL;
	if (param) {
		const char *chars = (*env)->GetStringUTFChars(env, param, NULL);
		text = strdup(chars);
		(*env)->ReleaseStringUTFChars(env, param, chars);
	}
	pthread_mutex_lock(&lock);
	if (opCount < MAX_OPS) {
		ops[opCount].op = flag;
		ops[opCount].at = nowMs() + LATENCY_MS;
		ops[opCount++].param = text;
	} else {
		free(text);
	}
	pthread_cond_signal(&wake);
	pthread_mutex_unlock(&lock);
	return 0;
}
