/*
 * Stand-in for the codec package's libffmpeg.so (the separately installed codec app, see README).
 * It reads media facts with Debian's libavformat and runs a conversion command with Debian's
 * ffmpeg program as a child process. libconverter.so (converter.c) holds the JNI entry points.
 */
#define _GNU_SOURCE
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

#include <libavformat/avformat.h>
#include <libavutil/avutil.h>

extern char **environ;

/* ---- media information: one open file at a time, as the callers pair init and close ---- */

static AVFormatContext *mi_ctx = NULL;
static AVStream *mi_video = NULL;
static AVStream *mi_audio = NULL;

/* Opens a file and reads its stream facts; the caller closes it. NULL when it cannot be read. */
static AVFormatContext *open_media(const char *path)
{
	AVFormatContext *ctx = NULL;
	av_log_set_level(AV_LOG_QUIET);
	if (avformat_open_input(&ctx, path, NULL, NULL) < 0)
		return NULL;
	if (avformat_find_stream_info(ctx, NULL) < 0)
	{
		avformat_close_input(&ctx);
		return NULL;
	}
	return ctx;
}

/* The first stream of a type; a cover picture in an audio file is not a video. */
static AVStream *find_stream(AVFormatContext *ctx, enum AVMediaType type)
{
	unsigned i;
	for (i = 0; i < ctx->nb_streams; i++)
	{
		AVStream *st = ctx->streams[i];
		if (st->codecpar->codec_type == type && !(st->disposition & AV_DISPOSITION_ATTACHED_PIC))
			return st;
	}
	return NULL;
}

static double frame_rate(AVStream *st)
{
	AVRational r = st->avg_frame_rate.num > 0 ? st->avg_frame_rate : st->r_frame_rate;
	return r.num > 0 && r.den > 0 ? av_q2d(r) : -1;
}

static int kbps(int64_t bitRate)
{
	return bitRate > 0 ? (int)(bitRate / 1000) : -1;
}

void codec_mi_close(void)
{
	if (mi_ctx != NULL)
		avformat_close_input(&mi_ctx);
	mi_video = mi_audio = NULL;
}

void codec_mi_open(const char *path)
{
	codec_mi_close();
	mi_ctx = open_media(path);
	if (mi_ctx != NULL)
	{
		mi_video = find_stream(mi_ctx, AVMEDIA_TYPE_VIDEO);
		mi_audio = find_stream(mi_ctx, AVMEDIA_TYPE_AUDIO);
	}
}

/* -1 unreadable, 0 neither video nor audio, 1 video and audio, 2 video only, 3 audio only
 * (VideoBrowser lists types 1 and 2 as videos) */
int codec_mi_media_type(void)
{
	if (mi_ctx == NULL)
		return -1;
	if (mi_video != NULL)
		return mi_audio != NULL ? 1 : 2;
	return mi_audio != NULL ? 3 : 0;
}

/* seconds, -1 when unknown */
int codec_mi_duration(void)
{
	if (mi_ctx == NULL || mi_ctx->duration == AV_NOPTS_VALUE || mi_ctx->duration < 0)
		return -1;
	return (int)(mi_ctx->duration / AV_TIME_BASE);
}

/* kb/s of the whole file, -1 when unknown */
int codec_mi_bitrate(void)
{
	return mi_ctx == NULL ? -1 : kbps(mi_ctx->bit_rate);
}

/* 0 and width, height when there is a video stream, else -1 */
int codec_mi_video_res(int *width, int *height)
{
	if (mi_video == NULL)
		return -1;
	*width = mi_video->codecpar->width;
	*height = mi_video->codecpar->height;
	return 0;
}

const char *codec_mi_video_codec(void)
{
	return mi_video == NULL ? NULL : avcodec_get_name(mi_video->codecpar->codec_id);
}

const char *codec_mi_audio_codec(void)
{
	return mi_audio == NULL ? NULL : avcodec_get_name(mi_audio->codecpar->codec_id);
}

/* the container's names, e.g. "mov,mp4,m4a,3gp,3g2,mj2" */
const char *codec_mi_format_name(void)
{
	return mi_ctx == NULL ? NULL : mi_ctx->iformat->name;
}

double codec_mi_video_fr(void)
{
	return mi_video == NULL ? -1 : frame_rate(mi_video);
}

int codec_mi_video_bitrate(void)
{
	return mi_video == NULL ? -1 : kbps(mi_video->codecpar->bit_rate);
}

int codec_mi_audio_bitrate(void)
{
	return mi_audio == NULL ? -1 : kbps(mi_audio->codecpar->bit_rate);
}

int codec_mi_audio_sample_rate(void)
{
	return mi_audio == NULL || mi_audio->codecpar->sample_rate <= 0 ? -1 : mi_audio->codecpar->sample_rate;
}

int codec_mi_audio_channels(void)
{
	return mi_audio == NULL || mi_audio->codecpar->ch_layout.nb_channels <= 0 ? -1 : mi_audio->codecpar->ch_layout.nb_channels;
}

/* Number of video frames: the stream's count, else duration times frame rate; 0 without video,
 * -1 for a file that cannot be read. */
long long codec_frame_count(const char *path)
{
	long long frames = 0;
	AVFormatContext *ctx = open_media(path);
	AVStream *st;
	if (ctx == NULL)
		return -1;
	st = find_stream(ctx, AVMEDIA_TYPE_VIDEO);
	if (st != NULL)
	{
		double fr = frame_rate(st);
		if (st->nb_frames > 0)
			frames = st->nb_frames;
		else if (fr > 0 && st->duration != AV_NOPTS_VALUE && st->duration > 0)
			frames = (long long)(st->duration * av_q2d(st->time_base) * fr);
		else if (fr > 0 && ctx->duration != AV_NOPTS_VALUE && ctx->duration > 0)
			frames = (long long)(ctx->duration / (double)AV_TIME_BASE * fr);
	}
	avformat_close_input(&ctx);
	return frames;
}

/* seconds, 0 when unknown, -1 for a file that cannot be read */
int codec_duration(const char *path)
{
	int secs = 0;
	AVFormatContext *ctx = open_media(path);
	if (ctx == NULL)
		return -1;
	if (ctx->duration != AV_NOPTS_VALUE && ctx->duration > 0)
		secs = (int)(ctx->duration / AV_TIME_BASE);
	avformat_close_input(&ctx);
	return secs;
}

/* ---- conversion: one ffmpeg child at a time ---- */

static pthread_mutex_t run_lock = PTHREAD_MUTEX_INITIALIZER;
static pid_t run_pid = 0;
static int run_stop = 0;
static int run_active = 0;

/* Replaces the progress file's one line (written aside and renamed, so a reader never sees half). */
static void write_progress(const char *progPath, const char *line)
{
	char tmp[4096];
	FILE *f;
	snprintf(tmp, sizeof(tmp), "%s.tmp", progPath);
	f = fopen(tmp, "w");
	if (f == NULL)
		return;
	fprintf(f, "%s\n", line);
	fclose(f);
	rename(tmp, progPath);
}

/*
 * The old ffmpeg's options that today's ffmpeg refuses, as the app's command builders emit them:
 * the libfaac encoder is gone (the native aac encoder replaces it), -sameq is gone (nearest: the
 * best fixed quantizer), and -me_method is now called -motion_est. An -ss after the input, with the
 * video copied, now drops the video up to the next keyframe, so codec_run hands it on as an input
 * option.
 */
static const char *translate(const char *arg)
{
	if (strcmp(arg, "libfaac") == 0)
		return "aac";
	if (strcmp(arg, "-me_method") == 0)
		return "-motion_est";
	return arg;
}

/*
 * Runs the command (argv[0] is the program name, replaced by the installed ffmpeg). ffmpeg's own
 * output goes to outPath; progPath gets "1" + 12-digit frames + 12-digit fps, or in mode 4
 * "4" + 8-digit KB + 6-digit kbit/s, and at the end "3" + result. Returns the result: 0 failed,
 * 1 done, 2 interrupted by codec_stop.
 */
int codec_run(int argc, const char **argv, const char *progPath, const char *outPath, int mode)
{
	const char **args = calloc(argc + 8, sizeof(char *));
	int n = 0, i, p[2], status = 0, result = 0, spawned = 0, err = 0, vcopy = 0, input = 0, ss = 0;
	long long frames = 0, fps = 0, sizeKB = 0, rate = 0;
	posix_spawn_file_actions_t fa;
	pid_t pid = 0;
	char line[512], out[64];
	FILE *in;

	pthread_mutex_lock(&run_lock);
	run_active = 1;
	pthread_mutex_unlock(&run_lock);

	args[n++] = "ffmpeg";
	args[n++] = "-nostdin";
	args[n++] = "-nostats";
	args[n++] = "-progress";
	args[n++] = "pipe:3";
	for (i = 1; i + 1 < argc; i++)
	{
		if (strcmp(argv[i], "-i") == 0)
			input = i++;
		else if ((strcmp(argv[i], "-c:v") == 0 || strcmp(argv[i], "-vcodec") == 0) && strcmp(argv[i + 1], "copy") == 0)
			vcopy = 1;
		else if (strcmp(argv[i], "-ss") == 0 && input > 0 && ss == 0)
			ss = i;
	}
	if (vcopy && ss > 0)
	{
		args[n++] = "-ss";
		args[n++] = argv[ss + 1];
	}
	for (i = 1; i < argc; i++)
	{
		if (vcopy && i == ss)
			i++;
		else if (strcmp(argv[i], "-sameq") == 0)
		{
			args[n++] = "-q:v";
			args[n++] = "1";
		}
		else
			args[n++] = translate(argv[i]);
	}
	args[n] = NULL;

	if (pipe2(p, O_CLOEXEC) != 0)
		err = errno;
	else
	{
		posix_spawn_file_actions_init(&fa);
		posix_spawn_file_actions_addopen(&fa, 0, "/dev/null", O_RDONLY, 0);
		posix_spawn_file_actions_addopen(&fa, 1, outPath, O_WRONLY | O_CREAT | O_TRUNC, 0644);
		posix_spawn_file_actions_adddup2(&fa, 1, 2);
		posix_spawn_file_actions_adddup2(&fa, p[1], 3);
		pthread_mutex_lock(&run_lock);
		if (!run_stop && (err = posix_spawnp(&pid, "ffmpeg", &fa, NULL, (char *const *)args, environ)) == 0)
		{
			run_pid = pid;
			spawned = 1;
		}
		pthread_mutex_unlock(&run_lock);
		posix_spawn_file_actions_destroy(&fa);
		close(p[1]);

		/* ffmpeg -progress writes key=value lines, each block ending with "progress=" */
		in = fdopen(p[0], "r");
		while (spawned && fgets(line, sizeof(line), in) != NULL)
		{
			char *v = strchr(line, '=');
			if (v == NULL)
				continue;
			*v++ = '\0';
			if (strcmp(line, "frame") == 0)
				frames = atoll(v);
			else if (strcmp(line, "fps") == 0)
				fps = (long long)atof(v);
			else if (strcmp(line, "total_size") == 0)
				sizeKB = atoll(v) / 1024;
			else if (strcmp(line, "bitrate") == 0)
				rate = (long long)atof(v);
			else if (strcmp(line, "progress") == 0)
			{
				if (mode == 4)
					snprintf(out, sizeof(out), "4%08lld%06lld", sizeKB % 100000000, rate % 1000000);
				else
					snprintf(out, sizeof(out), "1%012lld%012lld", frames, fps);
				write_progress(progPath, out);
			}
		}
		fclose(in);
		if (spawned)
			waitpid(pid, &status, 0);
	}
	free(args);
	if (err != 0)
	{
		/* ffmpeg could not be started: say so where its output would be */
		FILE *f = fopen(outPath, "w");
		if (f != NULL)
		{
			fprintf(f, "cannot run ffmpeg: %s\n", strerror(err));
			fclose(f);
		}
	}

	pthread_mutex_lock(&run_lock);
	if (run_stop)
		result = 2;
	else if (spawned && WIFEXITED(status) && WEXITSTATUS(status) == 0)
		result = 1;
	run_stop = 0;
	run_pid = 0;
	run_active = 0;
	pthread_mutex_unlock(&run_lock);

	snprintf(out, sizeof(out), "3%d", result);
	write_progress(progPath, out);
	return result;
}

/* Interrupts the running conversion, if any (ffmpeg ends the output file properly on SIGINT). */
void codec_stop(void)
{
	pthread_mutex_lock(&run_lock);
	if (run_pid > 0 && !run_stop)
		kill(run_pid, SIGINT);
	if (run_active)
		run_stop = 1;
	pthread_mutex_unlock(&run_lock);
}
